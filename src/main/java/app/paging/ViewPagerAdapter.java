/*
 * Abstract page adapter: subclasses start updates on a container, destroy a page's fragment by
 * position and restore saved state, while it holds an observable and a pager observer.
 */
package app.paging;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Base class for the adapter that supplies pages to a ViewPager.
 */
public abstract class ViewPagerAdapter {

    public final DataSetObservable mObservable = new DataSetObservable();
    public DataSetObserver mViewPagerObserver;

    public abstract void startUpdate(ViewGroup container);

    public abstract void destroyItem(int position, Fragment object);

    public abstract void restoreState(Parcelable state, ClassLoader loader);
}
