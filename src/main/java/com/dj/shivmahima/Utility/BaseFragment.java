/*
 * Subclasses supply three hooks that onViewCreated calls in a fixed order: views, then listeners,
 * then data. Listener setup and data loading can therefore rely on the views already being bound.
 */
package com.dj.shivmahima.Utility;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    public abstract void setupViews(View v);

    public abstract void setupListeners();

    public abstract void loadData();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
        setupListeners();
        loadData();
    }
}
