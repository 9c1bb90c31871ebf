package com.ralvitro.camera.fast.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ralvitro.camera.fast.util.PermissionUtils;

import f.c.a.e_2;

/**
 * Base tab: inflates getLayoutId(), then runs initView and initData.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }

    protected abstract int getLayoutId();

    protected void initView() {
    }

    protected void initData() {
    }

    /** Asks for storage permission and runs initData once it is granted. */
    protected void requestAction() {
        PermissionUtils.request(requireActivity(), this::initData, e_2.a.a);
    }
}
