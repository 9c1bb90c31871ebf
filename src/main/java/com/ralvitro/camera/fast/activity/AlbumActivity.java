/*
 * Album screen that shows local media in a four-column grid. initView sets up the top bar, the
 * adapter and the grid, then asks for the storage-management permission: a granted result loads
 * media through MediaLoader, and any other result shows an empty view asking the user to grant it.
 * refresh reloads the list behind a loading indicator whenever the permission is already held.
 * Tapping an item opens it in ImageActivity.
 */
package com.ralvitro.camera.fast.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvitro.camera.fast.R;
import com.ralvitro.camera.fast.ViewIds;
import com.ralvitro.camera.fast.adapter.MediaAdapter;
import com.ralvitro.camera.fast.base.BaseActivity;
import com.ralvitro.camera.fast.util.MediaLoader;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.HashMap;
import java.util.List;

public final class AlbumActivity extends BaseActivity {
    /**
     * Created in initView; updateEmptyState and the item click listener read it, so neither may
     * run before initView.
     */
    private MediaAdapter adapter;
    private HashMap viewCache;

    /**
     * With one or more items, the empty view is hidden and the grid is made visible. With zero
     * items, a message without a spinner is built from this activity's title, and the grid's
     * visibility is left unchanged.
     */
    private void updateEmptyState() {
        if (adapter.getItemCount() > 0) {
            ((QMUIEmptyView) getView(ViewIds.emptyView)).hide();

            RecyclerView recycler_album = (RecyclerView) getView(ViewIds.recyclerView);
            recycler_album.setVisibility(View.VISIBLE);
        } else {
            ((QMUIEmptyView) getView(ViewIds.emptyView)).show(false, "暂无" + this.getTitle(), null, null, null);
        }
    }

    private void loadMedia() {
        // The empty state is recalculated each time a list arrives, so the same path covers the
        // first load and every refresh.
        MediaLoader.load(this, (list) -> {
            adapter.submitList(list);
            updateEmptyState();
        });
    }

    /**
     * Shows a message without a spinner and a button; its click calls j_2.l with this activity and
     * the storage-management permission.
     */
    private void showPermissionPrompt() {
        ((QMUIEmptyView) getView(ViewIds.emptyView)).show(false, "未授予访问存储权限，无法访问本地" + this.getTitle() + '！', "", "去授权", view -> {
            f.c.a.j_2.l(AlbumActivity.this, "android.permission.MANAGE_EXTERNAL_STORAGE");
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_album;
    }

    @Override
    protected void initView() {
        ((QMUITopBarLayout) getView(ViewIds.topBar)).setTitle("相册");
        ((QMUITopBarLayout) getView(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(v -> finish());

        adapter = new MediaAdapter();

        // Position i is resolved through adapter.getItem, and only that item's path is passed on.
        adapter.setOnItemClickListener((itemAdapter, view, i) -> {
            ImageActivity.Companion.start(this, adapter.getItem(i).getPath());
        });

        RecyclerView recycler_album = (RecyclerView) getView(ViewIds.recyclerView);
        recycler_album.setLayoutManager(new GridLayoutManager(this, 4));
        recycler_album.setAdapter(adapter);

        // Callback a with a true flag loads media; callback a with false and callback b both show
        // the permission prompt.
        f.c.a.j_2 permissionRequest = f.c.a.j_2.m(this);
        permissionRequest.g("android.permission.MANAGE_EXTERNAL_STORAGE");
        permissionRequest.h(new f.c.a.d_2() {
            @Override
            public void a(List<String> list, boolean b) {
                if (b) {
                    loadMedia();
                } else {
                    showPermissionPrompt();
                }
            }

            @Override
            public void b(List<String> list, boolean b) {
                showPermissionPrompt();
            }
        });

        showBanner((FrameLayout) getView(ViewIds.topAdContainer), (FrameLayout) getView(ViewIds.bottomAdContainer));
    }

    @Override
    protected void refresh() {
        super.refresh();

        // Without the permission nothing changes here, so any prompt already on screen stays.
        if (f.c.a.j_2.d(this, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            ((QMUIEmptyView) getView(ViewIds.emptyView)).show(true, "正在加载...", null, null, null);
            loadMedia();
        }
    }


    /**
     * Same lazy id-to-View cache as the other screens; a missing id is searched again on each
     * call.
     */
    public View getView(int id) {
        if (viewCache == null) viewCache = new HashMap();

        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }

        return view;
    }

}
