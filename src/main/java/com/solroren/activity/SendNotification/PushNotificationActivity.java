/*
 * Builds and sends a push notification from a form: title, text, target platforms, schedule mode
 * with time and date, and target countries. The country list is fetched once when the screen is
 * created. The country dialog edits selection flags on those shared objects, and adapter callbacks
 * keep the `countriesIDs` list in step. The visible texts of `edSelectApp`, `edSchedule`, `edTime`
 * and `edDate` act as the form's state: the click listeners write them and `validation` parses
 * them. On the post menu action, `validation` turns them into a device key, a schedule type and a
 * time string, then `scheduleNotificationApi` sends the request and closes the screen a second
 * after a successful reply.
 */
package com.solroren.activity.SendNotification;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.solroren.R;
import com.solroren.adapters.MultiChoiceCountryAdapter;
import com.solroren.application.AppController;
import com.solroren.databinding.ActivityPushNotificationBinding;
import com.solroren.databinding.SchedulingWeeklyNotificationDialogBinding;
import com.solroren.model.CountryApi;
import com.solroren.model.DoLike;
import com.solroren.utils.ProgressBarDialog;
import com.solroren.utils.SnackBarDialog;
import com.solroren.utils.UserUtils;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;
import com.solroren.webservice.CheckNetworkConnection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.cachapa.expandablelayout.ExpandableLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements the country adapter's selection callbacks, so checking or unchecking a row in the
 * country dialog lands in `onItemsSelected` or `onAllSelected` here.
 */
public class PushNotificationActivity extends AppCompatActivity implements MultiChoiceCountryAdapter.onItemSelected {

    private static final String TAG = "PushNotificationActivit";
    ActivityPushNotificationBinding binding;
    private MultiChoiceCountryAdapter countryAdapter;
    /**
     * Country ids sent to the server as a comma-joined list. `onAllSelected` replaces the contents
     * with the single value 0 when the select-all row is checked.
     */
    private List<Integer> countriesIDs = new ArrayList<>();
    /**
     * Full country list from the server. Every dialog adapter is built over this same list object,
     * so the `isSelected` flags set on its items persist between openings of the dialog.
     */
    private List<CountryApi.Country> countries = new ArrayList<>();
    /**
     * Last accepted time, already converted to the 12-hour form that is shown in `edTime`.
     */
    int hour, minutes;
    /**
     * Maps the day indexes held in `selectedWeeksArray` to the names sent to the server. Index 0
     * is Monday, matching the order of the letters in the weekly dialog.
     */
    List<String> weekDays = new ArrayList<>(Arrays.asList("Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"));
    /**
     * Raw text of the weekly dialog's number field, sent as the "frequency" value of a weekly
     * schedule.
     */
    String weeksCount;
    /**
     * Kept as a field so that `setStyle(1)` can put the date picker back on `edDate` after weekly
     * mode has replaced its click listener.
     */
    private View.OnClickListener dateClickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_push_notification);
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Starts the asynchronous country fetch. Until it returns, the country dialog shows an
        // empty list.
        getAllCountries();
        // Tapping either summary field toggles its expandable panel open or closed.
        setAction(binding.edSelectApp, binding.expA1);
        setAction(binding.edSchedule, binding.expA2);
        // Tapping the whole row flips the checkbox, which in turn runs the checkbox listener
        // below.
        binding.rlAndroid.setOnClickListener(v -> binding.androidCb.setChecked(!binding.androidCb.isChecked()));
        binding.rlIos.setOnClickListener(v -> binding.iosCb.setChecked(!binding.iosCb.isChecked()));
        // Rebuilds the platform summary from both checkboxes, giving "Android", "iOS", "Android ,
        // iOS" or empty. `validation` treats the comma as meaning both platforms. The panel
        // collapses only once both boxes are checked.
        binding.androidCb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            StringBuilder sb = new StringBuilder();
            if (isChecked) {
                sb.append("Android");
                if (binding.iosCb.isChecked()) {
                    // Drops the "Android" just appended, so the combined label is written only
                    // once.
                    sb.setLength(0);
                    sb.append("Android , iOS");
                    binding.expA1.collapse();
                }
            } else {
                if (binding.iosCb.isChecked()) {
                    sb.append("iOS");
                }
            }
            binding.edSelectApp.setText(sb);
        });
        // Mirror of the Android listener. Both listeners must produce identical labels for the
        // same pair of checkbox states.
        binding.iosCb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            StringBuilder sb = new StringBuilder();
            if (isChecked) {
                sb.append("iOS");
                if (binding.androidCb.isChecked()) {
                    sb.setLength(0);
                    sb.append("Android , iOS");
                    binding.expA1.collapse();
                }
            } else {
                if (binding.androidCb.isChecked()) {
                    sb.append("Android");
                }
            }
            binding.edSelectApp.setText(sb);
        });
        // Each schedule option passes its code to `setStyle`: 0 Now, 1 Schedule, 2 Daily, 3
        // Weekly.
        binding.tvNow.setOnClickListener(view -> {
            setStyle(0);
        });
        binding.llSchedule.setOnClickListener(view -> {
            setStyle(1);
        });
        binding.tvDaily.setOnClickListener(view -> {
            setStyle(2);
        });
        binding.tvWeekly.setOnClickListener(view -> {
            setStyle(3);
        });
        binding.edCountry.setOnClickListener(view -> {
            showCountriesAlert();
        });

        // Captured once, so both pickers open at the moment the screen was created, not at the
        // moment they are tapped.
        final Calendar c = Calendar.getInstance();
        binding.edTime.setOnClickListener(view -> {
            // The last argument false opens the picker in 12-hour mode, which matches the AM/PM
            // text built in `mTimeSetListener`.
            new TimePickerDialog(this, R.style.MySpinnerTimePickerStyle, mTimeSetListener, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), false).show();
        });
        dateClickListener = view -> {
            DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.MySpinnerDatePickerStyle, (view1, year, monthOfYear, dayOfMonth) -> {
                // DatePicker months are 0-based, hence the +1. For example, dayOfMonth 5 and
                // monthOfYear 2 give "05/03/" followed by the year. This must stay the same format
                // as the `today` string in `mTimeSetListener`, or the past-time check no longer
                // recognises today.
                String sdate = String.format("%02d", (dayOfMonth)) + "/" + String.format("%02d", (monthOfYear + 1)) + "/" + String.format("%d", (year));
                binding.edDate.setText(sdate);
            }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            // Sets the minimum one second before now, so today stays selectable while earlier days
            // are disabled.
            datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
            datePickerDialog.show();
        };
        binding.edDate.setOnClickListener(dateClickListener);
    }

    /**
     * Sets the schedule label that `validation` later upper-cases to choose the request type, and
     * that the time listener compares with "Schedule". A code outside 0 to 3 changes no label and
     * only clears and collapses.
     */
    private void setStyle(int from) {
        if (from == 0) {
            // Now needs neither time nor date, so the whole date and time area is hidden.
            binding.llCalendar.setVisibility(View.GONE);
            binding.edSchedule.setText("Now");
        } else if (from == 1) {
            binding.edSchedule.setText("Schedule");
            // Restores the date picker in case weekly mode had swapped `edDate` to reopen the
            // weekly dialog.
            binding.edDate.setOnClickListener(dateClickListener);
            binding.llCalendar.setVisibility(View.VISIBLE);
            binding.edTime.setVisibility(View.VISIBLE);
            binding.edDate.setVisibility(View.VISIBLE);

        } else if (from == 2) {
            binding.edSchedule.setText("Daily");
            binding.llCalendar.setVisibility(View.VISIBLE);
            binding.edTime.setVisibility(View.VISIBLE);
            // Daily needs only a time, so the date field is hidden.
            binding.edDate.setVisibility(View.GONE);

        } else if (from == 3) {
            binding.edSchedule.setText("Weekly");
            // The dialog is shown without blocking, so the clearing below runs before the user
            // presses Done. The weekly summary that Done writes into `edDate` therefore survives.
            showWeeklyDialog();
            binding.llCalendar.setVisibility(View.VISIBLE);
            binding.edTime.setVisibility(View.VISIBLE);
            binding.edDate.setVisibility(View.VISIBLE);
        }
        // Clears values left over from the previous mode, so a date or time picked for one type is
        // not sent with another.
        binding.edTime.setText("");
        binding.edDate.setText("");
        binding.expA2.collapse();
    }

    /**
     * Binds a summary field to its panel. The panel's current state decides whether the tap
     * expands it or collapses it.
     */
    private void setAction(EditText editText, ExpandableLayout expLayout) {
        editText.setOnClickListener(view -> {
            if (expLayout.isExpanded()) {
                expLayout.collapse();
            } else {
                expLayout.expand();
            }
        });
    }

    /**
     * Created with the activity but reads `binding` only when a time is picked, by which point
     * `onCreate` has set it.
     */
    private TimePickerDialog.OnTimeSetListener mTimeSetListener =
            new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    // Both calendars carry today's date. Only the hour and minute of c1 are
                    // replaced, so the picked time is compared with the current moment on today's
                    // date; only a one-time push for today (or with no date yet) is refused.
                    Calendar c1 = Calendar.getInstance();
                    Calendar c2 = Calendar.getInstance();
                    c1.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    c1.set(Calendar.MINUTE, minute);
                    // Both instants share today's date, so comparing them compares only the time
                    // of day against now.
                    long ntTimeInMillis = c1.getTimeInMillis();
                    long currentTimeInMillis = c2.getTimeInMillis();

                    // Built in the same dd/MM/yyyy form as the date picker output, so a picked
                    // date of today matches it as plain text.
                    String today = String.format("%02d", c2.get(Calendar.DAY_OF_MONTH)) + "/" + String.format("%02d", c2.get(Calendar.MONTH) + 1) + "/" + String.format("%d", c2.get(Calendar.YEAR));
                    String pickedDate = binding.edDate.getText().toString();
                    boolean isOneTime = binding.edSchedule.getText().toString().equals("Schedule");
                    // Refuses a past time only for Schedule mode when no date is picked yet or the
                    // date is today. Daily and Weekly accept any time, since it repeats.
                    if (isOneTime && (pickedDate.isEmpty() || pickedDate.equals(today)) && ntTimeInMillis < currentTimeInMillis) {
                        Toast.makeText(getApplicationContext(), "Past time can't scheduling", Toast.LENGTH_LONG).show();
                    } else {
                        // 24-hour to 12-hour conversion. For example, 15:05 becomes "03:05 PM",
                        // 0:30 becomes "12:30 AM" and 12:10 stays "12:10 PM".
                        hour = hourOfDay;
                        minutes = minute;
                        String period = "AM";
                        if (hour > 12) {
                            hour -= 12;
                            period = "PM";
                        } else if (hour == 0) {
                            hour += 12;
                        } else if (hour == 12) {
                            period = "PM";
                        }
                        String sTime = String.format("%02d", (hour)) + ":" + String.format("%02d", (minutes)) + " " + period;
                        binding.edTime.setText(sTime);
                    }
                }
            };

    /**
     * Builds a fresh dialog and adapter on every call. Both work over the shared `countries` list,
     * so earlier selections show as already checked.
     */
    private void showCountriesAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(PushNotificationActivity.this);
        LayoutInflater inflater = LayoutInflater.from(PushNotificationActivity.this);
        // Inflated without a parent because the AlertDialog supplies its own container once
        // `setView` is applied.
        @SuppressLint("InflateParams") View countryDialog = inflater.inflate(R.layout.custom_multi_choice_commodity_dialog, null);
        alertDialog.setView(countryDialog);
        final AlertDialog alert = alertDialog.create();
        RecyclerView rvItems = countryDialog.findViewById(R.id.rv_items);
        TextView tvTitle = countryDialog.findViewById(R.id.tv_title);
        tvTitle.setText("Select Country");
        TextView btnOk = countryDialog.findViewById(R.id.btnOk);
        RelativeLayout rlSearch = countryDialog.findViewById(R.id.rl_search);
        rlSearch.setVisibility(View.VISIBLE);
        EditText etSearch = countryDialog.findViewById(R.id.et_search);

        // The adapter reports check changes back through `onItemsSelected` and `onAllSelected`,
        // which keep `countriesIDs` current while the dialog is open.
        countryAdapter = new MultiChoiceCountryAdapter(this, this.countries);
        countryAdapter.setOnItemSelected(this);
        rvItems.setHasFixedSize(true);
        rvItems.setAdapter(countryAdapter);
        // Any focus change, whether gained or lost, resets the filter to the full list, because an
        // empty string matches every name.
        etSearch.setOnFocusChangeListener((view, b) -> {
            Log.d(TAG, "setOnFocusChangeListener: ");
            filter("", countryAdapter);
        });
        // Only `afterTextChanged` does work. It refilters on every edit, using the whole current
        // search text.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.d(TAG, "afterTextChanged: " + s.toString());
                filter(s.toString(), countryAdapter);
            }
        });
        // The summary is built from the `isSelected` flags over the full list rather than the
        // filtered one, so selected countries hidden by the search still appear. The ids were
        // already collected by the callbacks.
        btnOk.setOnClickListener(view -> {
            alert.dismiss();
            List<String> selectedCountries = new ArrayList<>();
            for (int i = 0; i < countries.size(); i++) {
                if (countries.get(i).isSelected()) {
                    selectedCountries.add(countries.get(i).getNicename());
                }
            }

            // When an entry named "Select All" is among the selected ones, the summary collapses
            // to a single phrase instead of listing every name.
            if (selectedCountries.contains("Select All")) {
                binding.edCountry.setText("All country selected");
            } else {
                binding.edCountry.setText(TextUtils.join(", ", selectedCountries));
            }
        });
        alert.setCancelable(true);
        alert.show();
    }

    @Override
    public void onItemsSelected(CountryApi.Country object, boolean isChecked) {
        if (isChecked) {
            if (!countriesIDs.contains(object.getId())) {
                countriesIDs.add(object.getId());
            }
        } else {
            countriesIDs.remove((Integer) object.getId());
        }
    }

    @Override
    public void onAllSelected(boolean isChecked) {
        countriesIDs.clear();
        if (isChecked) {
            countriesIDs.add(0);
            for (CountryApi.Country country : countries) {
                country.setSelected(true);
            }
        } else {
            for (CountryApi.Country country : countries) {
                country.setSelected(false);
            }
        }
    }

    /**
     * Deduplicates in place through a HashSet, so the order of ids can change. A null or empty
     * list is left untouched.
     */
    private void removeDuplicates(List<Integer> childIDs) {
        if (childIDs != null && childIDs.size() > 0) {

            Set<Integer> ids = new HashSet<>();
            ids.addAll(childIDs);
            childIDs.clear();
            childIDs.addAll(ids);
        }
    }

    /**
     * Case-insensitive substring match on `getNicename`, so an empty text keeps every country. An
     * exception, for example from a null name, is only logged and the adapter keeps its previous
     * list.
     */
    private void filter(String text, MultiChoiceCountryAdapter adapter) {
        try {
            List<CountryApi.Country> filteredList = new ArrayList<>();
            for (CountryApi.Country model : countries) {
                if (model.getNicename().toLowerCase().contains(text.toLowerCase())) {
                    filteredList.add(model);
                }
            }
            adapter.filterList(filteredList);
        } catch (Exception e) {
            Log.d(TAG, "filter: " + e.getMessage());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.post_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow acts like the back button. Both branches still fall through to the
        // superclass call.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        if (item.getItemId() == R.id.action_post) {
            validation();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks title, text, platforms, schedule and countries in that order. It marks only the first
     * empty field with an error and returns without sending.
     */
    private void validation() {
        try {
            String title = binding.edTitle.getText().toString();
            String description = binding.edText.getText().toString();
            String selectApp = binding.edSelectApp.getText().toString();
            String schedule = binding.edSchedule.getText().toString();
            String selectedCountries = binding.edCountry.getText().toString();

            if (title.isEmpty()) {
                binding.edTitle.setError("Field is mandatory, can't be empty!");
                return;
            }
            if (description.isEmpty()) {
                binding.edText.setError("Field is mandatory, can't be empty!");
                return;
            }
            if (selectApp.isEmpty()) {
                binding.edSelectApp.setError("Field is mandatory, can't be empty!");
                return;
            }
            if (schedule.isEmpty()) {
                binding.edSchedule.setError("Field is mandatory, can't be empty!");
                return;
            }

            if (selectedCountries.isEmpty()) {
                binding.edCountry.setError("Field is mandatory, can't be empty!");
                return;
            }

            String targetTypeKey = "";

            // 0 = Android, 1 = iOS, 2 = both
            if (selectApp.contains(",")) {
                targetTypeKey = "2";
            } else {
                // Any single label other than "Android" yields "1". With no comma, the only
                // possible labels are "Android" and "iOS".
                targetTypeKey = selectApp.equalsIgnoreCase("Android") ? "0" : "1";
            }

            String time = "";
            // Holds the edTime text, for example "03:05 PM".
            String timeText = binding.edTime.getText().toString();


            // The upper-cased label is also sent as the request's type, for example "SCHEDULE" or
            // "WEEKLY".
            String selectScheduleType = schedule.toUpperCase();
            if (selectScheduleType.equalsIgnoreCase("NOW")) {
                // A send-now request carries an empty time.
                time = "";
            } else if (selectScheduleType.equalsIgnoreCase("DAILY")) {
                if (timeText.isEmpty()) {
                    binding.edTime.setError("Field is mandatory, can't be empty!");
                    return;
                }
                // Daily sends only the time text, for example "09:00 AM".
                time = timeText;
            } else if (selectScheduleType.equalsIgnoreCase("SCHEDULE")) {
                if (timeText.isEmpty()) {
                    binding.edTime.setError("Field is mandatory, can't be empty!");
                    return;
                }
                if (binding.edDate.getText().toString().isEmpty()) {
                    binding.edDate.setError("Field is mandatory, can't be empty!");
                    return;
                }
                time = timeText;
                // Prefixes the date, giving for example "05/03/" plus the year, then " 03:05 PM".
                time = binding.edDate.getText().toString() + " " + time;
            } else if (selectScheduleType.equalsIgnoreCase("WEEKLY")) {
                // Weekly sends JSON instead of plain text. For example, days [0, 2], frequency "2"
                // and time "09:00 AM" give {"frequency":"2","days":["Mon","Wed"],"time":"09:00
                // AM"}.
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < selectedWeeksArray.size(); i++) {
                    String weeksDay = weekDays.get(selectedWeeksArray.get(i));
                    jsonArray.put(weeksDay);
                }
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("frequency", weeksCount);
                    jsonObject.put("days", jsonArray);
                    jsonObject.put("time", timeText);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                time = jsonObject.toString();
            }

            // Runs just before sending, so the ids are joined without repeats.
            removeDuplicates(countriesIDs);
            scheduleNotificationApi(title, description, targetTypeKey, selectScheduleType, time);
        } catch (Exception e) {
            Log.d(TAG, "validation: Exception " + e.getMessage());
        }
    }

    /**
     * Not cancelable, so only Cancel or Done closes it. Taps change `selectedWeeksArray` at once,
     * so days toggled before Cancel stay selected and show again when the dialog reopens.
     */
    private void showWeeklyDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(PushNotificationActivity.this);
        SchedulingWeeklyNotificationDialogBinding weeklyDialogBinding = DataBindingUtil.inflate(LayoutInflater.from(PushNotificationActivity.this), R.layout.scheduling_weekly_notification_dialog, null, false);
        builder.setView(weeklyDialogBinding.getRoot());
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);

        // Each letter's position doubles as its view id and as its index into `weekDays`, so this
        // list and `weekDays` must keep the same length and order.
        List<String> arr = new ArrayList<>(Arrays.asList("M", "T", "W", "T", "F", "S", "S"));
        for (int i = 0; i < arr.size(); i++) {
            TextView textView = new TextView(PushNotificationActivity.this);
            textView.setId(i);
            textView.setText(arr.get(i));
            textView.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_cross_circle));
            textView.setPadding(UserUtils.dpToPx(8), UserUtils.dpToPx(4), UserUtils.dpToPx(8), UserUtils.dpToPx(4));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMarginEnd(UserUtils.dpToPx(6));
            textView.setLayoutParams(params);
            // Restores each day's look from the shared selection, so reopening the dialog shows
            // earlier choices.
            if (selectedWeeksArray.contains(textView.getId())) {
                selected(textView);
            } else {
                unSelected(textView);
            }
            // The selection list, not the view's tag, decides whether a tap selects or unselects
            // the day.
            textView.setOnClickListener(view -> {
                if (selectedWeeksArray.contains(textView.getId())) {
                    unSelected(textView);
                } else {
                    selected(textView);
                }
            });
            weeklyDialogBinding.llWeeksContainer.addView(textView);
        }
        Log.d(TAG, "showWeeklyDialog: " + selectedWeeksArray);
        weeklyDialogBinding.txtCancel.setOnClickListener(view -> dialog.dismiss());
        weeklyDialogBinding.txtDone.setOnClickListener(view -> {
            // The number is taken as typed and stored before the day check, so a Done press with
            // no days chosen still updates `weeksCount`.
            weeksCount = weeklyDialogBinding.edWeekNumber.getText().toString();
            if (weeksCount == null || weeksCount.isEmpty()) {
                weeklyDialogBinding.edWeekNumber.setError("Field can't be empty!");
                return;
            }
            // At least one day is required. Otherwise a toast is shown and the dialog stays open.
            if (selectedWeeksArray.size() > 0) {
                Log.d(TAG, "showWeeklyDialog: " + selectedWeeksArray);
                StringBuilder sb = new StringBuilder();
                // Removes repeats through a HashSet before the days are joined into the summary,
                // for example indexes 0 and 4 give "Mon, Fri".
                Set<Integer> ids = new HashSet<>();
                ids.addAll(selectedWeeksArray);
                selectedWeeksArray.clear();
                selectedWeeksArray.addAll(ids);
                for (int i = 0; i < selectedWeeksArray.size(); i++) {
                    sb.append(weekDays.get(selectedWeeksArray.get(i)));
                    if (i != selectedWeeksArray.size() - 1) {
                        sb.append(", ");
                    }
                }
                onWeeklySelectedDone(weeksCount, sb.toString());
                dialog.dismiss();
            } else {
                Toast.makeText(this, "Make sure you already have selected days!!", Toast.LENGTH_SHORT).show();
            }
        });
        dialog.show();
    }

    /**
     * Day indexes 0 to 6 shared by the weekly dialog, its summary and the weekly JSON. It lives as
     * long as the activity, so earlier choices carry over between dialogs.
     */
    private final List<Integer> selectedWeeksArray = new ArrayList<>();

    /**
     * Writes a summary such as "Every 2 on Mon, Fri" into `edDate` and clears the time, so a time
     * is picked after the days.
     */
    private void onWeeklySelectedDone(String weeksCount, String selectedWeeks) {
        binding.edTime.setText("");
        binding.edDate.setText("Every " + weeksCount + " on " + selectedWeeks);
        // This replaces the date picker listener set in onCreate, so tapping edDate reopens the
        // weekly dialog until choosing Schedule puts the date picker back.
        binding.edDate.setOnClickListener(view -> {
            showWeeklyDialog();
        });
        // Shows the date and time area again, because Done can be reached from the `edDate`
        // listener as well as from `setStyle(3)`.
        binding.llCalendar.setVisibility(View.VISIBLE);
        binding.edTime.setVisibility(View.VISIBLE);
        binding.edDate.setVisibility(View.VISIBLE);
    }

    /**
     * Marks a day as chosen by tag, tint and text color, and records its index once.
     */
    private void selected(TextView textView) {
        textView.setTag("selected");
        textView.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.colorPrimary));
        textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));

        if (!selectedWeeksArray.contains(textView.getId())) {
            selectedWeeksArray.add(textView.getId());
        }
    }

    /**
     * The Integer cast selects `remove(Object)`, so the day index is removed by value rather than
     * by position.
     */
    private void unSelected(TextView textView) {
        textView.setTag("unselected");
        textView.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.lightGrey_rating));
        textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));

        selectedWeeksArray.remove((Integer) textView.getId());
    }

    /**
     * With no network, a snackbar is shown and `countries` stays empty. With no stored user, it
     * returns silently.
     */
    private void getAllCountries() {
        if (!CheckNetworkConnection.isConnectionAvailable(this)) {
            SnackBarDialog.showNoInternetError(binding.toolbar);
            return;
        }
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }

        ApiInterface apiService = ApiClient.getClient("https://app.example/").create(ApiInterface.class);

        String apiKey = UserUtils.getApiKey(AppController.getInstance());
        String userId = AppController.getInstance().getPrefManager().getUser().getId();
        Log.i("webservice123", "==========================================$  ");
        Log.i("webservice123", "Profile/getCountries @@@@@@@@@@@@@");
        Log.i("webservice123", "Profile/getCountries userId $  " + userId);
        Log.i("webservice123", "==========================================$");

        // Asynchronous call. Retrofit on Android delivers the callbacks on the main thread, so
        // they can touch views.
        apiService.getCountries(userId, apiKey).enqueue(new Callback<CountryApi>() {
            @Override
            public void onResponse(Call<CountryApi> call, Response<CountryApi> response) {
                ProgressBarDialog.dismissLoader();
                // A failed HTTP status or an empty body is ignored silently, and the list stays as
                // it was.
                if (response.body() == null || !response.isSuccessful()) {
                    return;
                }
                Log.d("webservice123", "Profile/getCountries: response " + new Gson().toJson(response));
                CountryApi countryApi = response.body();
                if (countryApi == null || countryApi.isError()) {
                    SnackBarDialog.show(binding.toolbar, "Something went wrong, try again later..");
                } else {
                    // Clears and refills the same list object rather than assigning a new one, so
                    // the field keeps its identity for adapters built later.
                    countries.clear();
                    countries.addAll(countryApi.getCountries());
                }
            }

            @Override
            public void onFailure(Call<CountryApi> call, Throwable t) {
                // A network failure is only logged, and the country list stays empty.
                ProgressBarDialog.dismissLoader();
                Log.d("webservice123", "Profile/getCountries onFailure " + t.getMessage());
            }
        });
    }

    /**
     * Returns early, before showing the loader, when there is no network or no stored user.
     */
    private void scheduleNotificationApi(String title, String description, String targetTypeKey, String type, String time) {
        if (!CheckNetworkConnection.isConnectionAvailable(this)) {
            SnackBarDialog.showNoInternetError(binding.toolbar);
            return;
        }
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }

        // The loader is dismissed in `onCompleted` and `onError`, which cover both ways the stream
        // can end.
        ProgressBarDialog.showLoader(this, false);
        ApiInterface apiService = ApiClient.getClient("https://app.example/").create(ApiInterface.class);

        String apiKey = UserUtils.getApiKey(AppController.getInstance());
        // Joins the ids, for example [3, 7] becomes "3, 7", and select-all becomes "0".
        String countriesID = TextUtils.join(", ", countriesIDs);

        Log.i("webservice123", "==========================================$  ");
        Log.i("webservice123", "notification/schedule title $  " + title);
        Log.i("webservice123", "notification/schedule description $  " + description);
        Log.i("webservice123", "notification/schedule device $  " + targetTypeKey);
        Log.i("webservice123", "notification/schedule type $  " + type);
        Log.i("webservice123", "notification/schedule date $  " + time);
        Log.i("webservice123", "notification/schedule countries size $  " + countriesIDs.size());
        Log.i("webservice123", "notification/schedule countries $  " + countriesID);
        Log.i("webservice123", "==========================================$  ");

        // Runs the request on a new thread and delivers the results on the main thread, so the
        // callbacks can update views and finish the activity.
        apiService.scheduleNotification(apiKey, title, description, targetTypeKey, type, time, countriesID)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DoLike>() {
                    @Override
                    public void onCompleted() {
                        Log.d(TAG, "Success");
                        ProgressBarDialog.dismissLoader();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressBarDialog.dismissLoader();
                        Log.d(TAG, "Error " + e.getMessage());
                        SnackBarDialog.show(binding.toolbar, "Something went wrong, try again later..");
                    }

                    @Override
                    public void onNext(DoLike response) {
                        Log.d(TAG, "onNext");
                        // A null or error-status reply produces no message and keeps the screen
                        // open with its current values.
                        if (response == null || response.isErrorStatus()) {
                            return;
                        }

                        String responseJson = new Gson().toJson(response);
                        Log.i("webservice123", "==========================================$  ");
                        Log.i("webservice123", "notification/schedule Response $  " + responseJson);
                        // Shows the server's status text, then closes the screen one second later
                        // so the message is briefly visible. `Handler()` posts to the main
                        // thread's looper because this callback runs there.
                        SnackBarDialog.show(binding.toolbar, response.getStatus());
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 1000);
                    }
                });
    }

}
