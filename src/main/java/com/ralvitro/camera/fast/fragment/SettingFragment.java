/*
 * Settings screen with three buttons: one opens the feedback screen, and the other two open
 * PrivacyActivity with the argument 0 or 1. Views come from a per-fragment cache that fills on
 * first lookup and empties in onDestroyView.
 */
package com.ralvitro.camera.fast.fragment;

import android.view.View;

import com.ralvitro.camera.fast.R;
import com.ralvitro.camera.fast.ViewIds;
import com.ralvitro.camera.fast.activity.FeedbackActivity;
import com.ralvitro.camera.fast.activity.PrivacyActivity;
import com.ralvitro.camera.fast.base.BaseFragment;

import kotlin.Pair;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;

public final class SettingFragment extends BaseFragment {

    private HashMap viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    protected void initView() {
        super.initView();
        findCachedView(ViewIds.feedbackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                AnkoInternals.internalStartActivity(requireActivity(), FeedbackActivity.class, new Pair[0]);
            }
        });
        findCachedView(ViewIds.privacyButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The privacy and agreement buttons open the same activity and differ only in this
                // second argument: 0 here and 1 below.
                PrivacyActivity.start(getContext(), 0);
            }
        });
        findCachedView(ViewIds.agreementButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                PrivacyActivity.start(getContext(), 1);
            }
        });
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    /**
     * Creates the map lazily and returns null without caching while getView() is null. Otherwise
     * it caches each findViewById result by id, and a null result is looked up again on the next
     * call because get returns null for it too.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        // Clearing after super.onDestroyView stops the cache from handing out views of the old
        // hierarchy.
        super.onDestroyView();
        this.clearViewCache();
    }
}
