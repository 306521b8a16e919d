package com.solroren.WrapViewPager;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

/**
 * A PagerAdapter that remembers the page object at each position, so a WrapContentViewPager can
 * measure the page that is shown. Subclasses make and remove pages in instantiateItemObject and
 * destroyItemObject.
 */
public abstract class ObjectAtPositionPagerAdapter extends PagerAdapter {

    protected final SparseArray<Object> objects = new SparseArray<>();

    @NonNull
    @Override
    public final Object instantiateItem(@NonNull ViewGroup container, int position) {
        Object object = instantiateItemObject(container, position);
        objects.put(position, object);
        return object;
    }

    public abstract Object instantiateItemObject(ViewGroup container, int position);

    @Override
    public final void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        objects.remove(position);
        destroyItemObject(container, position, object);
    }

    public abstract void destroyItemObject(ViewGroup container, int position, Object object);

    /** The page object made for position, or null when it is not alive. */
    public Object getObjectAtPosition(int position) {
        return objects.get(position);
    }
}
