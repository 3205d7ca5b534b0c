/*
 * Turns a layout resource id plus its inflated root into the hand-written binding for that layout,
 * so a lookup by layout id lands on one of these classes. The array form accepts only a single
 * root and passes it to the view form. Tag lookups always answer 0 and BR-id lookups always answer
 * null.
 */
package androidx.databinding;

import android.view.View;

import com.ralrevio.clean.databinding.ActivityAgreementBinding;
import com.ralrevio.clean.databinding.ActivityCleanMainBinding;
import com.ralrevio.clean.databinding.ActivityPayBinding;
import com.ralrevio.clean.databinding.FragmentHomeBinding;
import com.ralrevio.clean.databinding.FragmentMeBinding;
import com.ralrotix.commonproject.R;
import com.ralrotix.commonproject.databinding.ActivityMainBinding;
import com.ralrotix.commonproject.databinding.ActivitySplashBinding;

/**
 * The mapper DataBindingUtil loads: the binding class of each of the app's bound layouts.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Each match builds a new binding over the view, so two calls for one root give two
        // separate objects, and each repeats the findViewById lookups.
        if (layoutId == R.layout.activity_main) {
            return new ActivityMainBinding(view);
        } else if (layoutId == R.layout.activity_splash) {
            return new ActivitySplashBinding(view);
        } else if (layoutId == R.layout.activity_clean_main) {
            return new ActivityCleanMainBinding(view);
        } else if (layoutId == R.layout.activity_agreement) {
            return new ActivityAgreementBinding(view);
        } else if (layoutId == R.layout.activity_pay) {
            return new ActivityPayBinding(view);
        } else if (layoutId == R.layout.fragment_me) {
            return new FragmentMeBinding(view);
        } else if (layoutId == R.layout.fragment_home) {
            return new FragmentHomeBinding(view);
        }
        // An id not listed above yields null rather than an exception.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // With zero roots or several roots the answer is null; for example, an array of two views
        // gives null even for a listed layout id.
        return views.length == 1 ? getDataBinder(component, views[0], layoutId) : null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
