/*
 * Shows nine question rows, each paired with an expandable answer panel that a tap on its row
 * opens or closes. onCreate sets the toolbar as the action bar with an up arrow, finds each
 * row/panel pair by matching ids and passes it to setAction. The up arrow is handled in
 * onOptionsItemSelected as a back press.
 */
package com.solroren.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.solroren.R;

import net.cachapa.expandablelayout.ExpandableLayout;

public class FagActivity extends AppCompatActivity {

    /**
     * Each exp_aN is the panel toggled by the row rl_qN with the same number; the pairing exists
     * only through the setAction calls in onCreate.
     */
    private ExpandableLayout exp_a1, exp_a2, exp_a3,exp_a4,exp_a5,exp_a6,exp_a7,exp_a8,exp_a9;
    private RelativeLayout rl_q1,rl_q2,rl_q3,rl_q4,rl_q5,rl_q6,rl_q7,rl_q8,rl_q9;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fag);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar can return null, so the up-arrow setup is skipped rather than
        // throwing.
        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        rl_q1 = findViewById(R.id.rl_q1);
        exp_a1 = findViewById(R.id.exp_a1);
        rl_q2 = findViewById(R.id.rl_q2);
        exp_a2 = findViewById(R.id.exp_a2);
        rl_q3 = findViewById(R.id.rl_q3);
        exp_a3 = findViewById(R.id.exp_a3);
        rl_q4 = findViewById(R.id.rl_q4);
        exp_a4 = findViewById(R.id.exp_a4);
        rl_q5 = findViewById(R.id.rl_q5);
        exp_a5 = findViewById(R.id.exp_a5);
        rl_q6 = findViewById(R.id.rl_q6);
        exp_a6 = findViewById(R.id.exp_a6);
        rl_q7 = findViewById(R.id.rl_q7);
        exp_a7 = findViewById(R.id.exp_a7);
        rl_q8 = findViewById(R.id.rl_q8);
        exp_a8 = findViewById(R.id.exp_a8);
        rl_q9 = findViewById(R.id.rl_q9);
        exp_a9 = findViewById(R.id.exp_a9);

        // These calls must come after the lookups above, because setAction calls
        // setOnClickListener on the row and a null row would throw there.
        setAction(rl_q1,exp_a1);
        setAction(rl_q2,exp_a2);
        setAction(rl_q3,exp_a3);
        setAction(rl_q4,exp_a4);
        setAction(rl_q5,exp_a5);
        setAction(rl_q6,exp_a6);
        setAction(rl_q7,exp_a7);
        setAction(rl_q8,exp_a8);
        setAction(rl_q9,exp_a9);
    }

    /**
     * The listener reads the panel's current state on each tap, so taps alternate: a collapsed
     * panel expands, an expanded one collapses. It touches no other panel, so several answers can
     * be open at once.
     */
    private void setAction(RelativeLayout rl,ExpandableLayout exp){
        rl.setOnClickListener(view -> {
            if (exp.isExpanded()) {
                exp.collapse();
            } else {
                exp.expand();
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // After the back press the item is still passed to the superclass, whose result is
        // returned.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
