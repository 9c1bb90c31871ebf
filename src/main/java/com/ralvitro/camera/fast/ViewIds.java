/*
 * Gives each layout view id a camelCase constant so screens can look views up by these names; each
 * constant only copies an R.id value, so renaming a layout id means changing its line here.
 */
package com.ralvitro.camera.fast;

/**
 * The layout view ids the Java screens name in camelCase.
 */
public final class ViewIds {
    public static final int topBar = R.id.topbar;
    public static final int pager = R.id.pager;
    public static final int tabSegment = R.id.tab_segment;
    public static final int emptyView = R.id.empty_view;
    /**
     * This is the album grid's id, the same view the album test finds through R.id.recycler_album.
     */
    public static final int recyclerView = R.id.recycler_album;
    public static final int photoView = R.id.photo_view;
    public static final int cropView = R.id.crop_view;
    public static final int mosaicView = R.id.mosaic_view;
    public static final int backButton = R.id.qib_back;
    public static final int topAdContainer = R.id.fl_ad_top;
    public static final int bottomAdContainer = R.id.fl_ad_bottom;
    public static final int btnUndo = R.id.qtv_undo;
    public static final int btnRedo = R.id.qtv_redo;
    public static final int filterButton = R.id.qib_filter;
    public static final int graffitiButton = R.id.qib_graffiti;
    public static final int mosaicButton = R.id.qib_mosaic;
    public static final int textButton = R.id.qib_text;
    public static final int cropButton = R.id.qib_crop;
    public static final int compressButton = R.id.qib_compress;
    public static final int feedbackButton = R.id.qib_feedback;
    public static final int privacyButton = R.id.qib_privacy;
    public static final int agreementButton = R.id.qib_agreement;
    public static final int submitButton = R.id.iv_submit;
    public static final int flImg = R.id.fl_img;
    /**
     * These two names do not follow their ids: flLeft points at layoutImage and flRight at
     * layoutCtrl, so renaming either id changes a constant whose name gives no hint of it.
     */
    public static final int flLeft = R.id.layoutImage;
    public static final int flRight = R.id.layoutCtrl;
    public static final int recyclerCrop = R.id.recycler_crop;
}
