/*
 * Shows the saved section's text in a scrolling marquee inside the player screen and keeps the
 * scrolling in step with the parent PlayerPage's audio. After the view is created, setupViews
 * finds the text view, and loadData fills it and resumes or pauses scrolling depending on whether
 * the parent reports media playing. updateScrolling repeats that check later. Both methods cast
 * the parent fragment to PlayerPage, so this page must be hosted as that fragment's child.
 */
package com.dj.shivmahima.player;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dj.hanumanmahima.R;
import com.dj.shivmahima.Utility.AppUtils;
import com.dj.shivmahima.Utility.BaseFragment;
import com.dj.shivmahima.Utility.MarqueeTextView;

public class LyricsPage extends BaseFragment {
    private MarqueeTextView lyricsView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mantra, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
        setupListeners();
        loadData();
    }

    /**
     * Only the argument's nullness is checked. The cast requires getParentFragment() to return a PlayerPage.
     * Scrolling resumes if audio plays and the text is paused; otherwise it pauses unless it is
     * already paused.
     */
    public void updateScrolling(Object hasSwiped) {
        // PlayerPage.onPageSelected passes true, which is boxed to a non-null Boolean, so any
        // value, even false, triggers the check.
        if (hasSwiped != null) {
            if (((PlayerPage) getParentFragment()).isMediaPlaying() && lyricsView.isPaused())
                lyricsView.resumeScroll();
            else if (!lyricsView.isPaused())
                lyricsView.pauseScroll();
        }
    }

    @Override
    public void setupViews(View view) {
        // Set here before loadData runs, because loadData, updateScrolling and getLyricsView all
        // use this field and would fail on null if called earlier.
        lyricsView = (MarqueeTextView) view.findViewById(R.id.lrcview);
        lyricsView.clearComposingText();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void loadData() {
        lyricsView.setText(AppUtils.getSavedSection(getContext()).getDescription(getContext()));
        if (((PlayerPage) getParentFragment()).isMediaPlaying())
            lyricsView.resumeScroll();
        else
            lyricsView.pauseScroll();
    }

    @Override
    public void setupListeners() {

    }

    public MarqueeTextView getLyricsView() {
        return lyricsView;
    }
}
