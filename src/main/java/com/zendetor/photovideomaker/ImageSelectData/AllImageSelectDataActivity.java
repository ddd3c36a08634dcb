/*
 * Lets the user pick images for a video from three views: an album list, a three-column grid of
 * album images, and a sliding panel holding the current selection. The selection lives in the
 * shared application object, so the adapters never call each other; each click listener instead
 * refreshes the other views and the count label from that shared list. Panel callbacks switch the
 * default panel's visibility and the selected adapter's expanded flag. Next needs at least three
 * images, then either opens the preview screen or, when started from it, returns RESULT_OK.
 */
package com.zendetor.photovideomaker.ImageSelectData;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendetor.photovideomaker.R;
import com.zendetor.photovideomaker.Staticdat.Methods;
import com.zendetor.photovideomaker.StaticdataCommonClass.AllAppControllerdata;
import com.zendetor.photovideomaker.StaticdataCommonClass.ImageCreator.AllAlbumAdapter;
import com.zendetor.photovideomaker.StaticdataCommonClass.ImageCreator.EmptyRecyclerView;
import com.zendetor.photovideomaker.StaticdataCommonClass.ImageCreator.ExpandIconView;
import com.zendetor.photovideomaker.StaticdataCommonClass.ImageCreator.ImageAlbumAdapter;
import com.zendetor.photovideomaker.StaticdataCommonClass.ImageCreator.OnItemClickListner;
import com.zendetor.photovideomaker.StaticdataCommonClass.ImageCreator.SelectedImageAdapter;
import com.zendetor.photovideomaker.StaticdataCommonClass.ImageCreator.VerticalSlidingPanel;

public class AllImageSelectDataActivity extends AppCompatActivity implements VerticalSlidingPanel.PanelSlideListener,View.OnClickListener {
    /**
     * Only whether this extra is present is checked in onCreate, never its value.
     */
    public static final String EXTRA_FROM_PREVIEW = "extra_from_preview";
    private Activity activity;
    private AllAppControllerdata application;
    private TextView tvImageCount;
    private ExpandIconView mExpandIconView;
    private RecyclerView mRecyclerViewAlbum, mRecyclerViewImageAlbum;
    private EmptyRecyclerView rvSelectedImagesList;
    private AllAlbumAdapter albumAdapter;
    private ImageAlbumAdapter albumImagesAdapter;
    private SelectedImageAdapter selectedImageAdapter;
    private VerticalSlidingPanel panel;
    private View parent;
    /**
     * True when started from the preview screen; Back and Next then finish with RESULT_OK instead
     * of clearing the selection or opening a new preview.
     */
    public boolean isFromPreview = false;
    private Button btnNext,btnClear;
    /**
     * Set in onPause so that onResume refreshes only after a real pause, not on the first resume
     * that follows onCreate.
     */
    boolean isPause = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_image_select_data);
        activity = this;
        Methods.toolbar(activity,getResources().getString(R.string.selectImage),false);
        application = AllAppControllerdata.getContext();
        isFromPreview = getIntent().hasExtra(EXTRA_FROM_PREVIEW);
        // init must run before addListner, because the listeners are attached to the adapters and
        // the clear button that init creates and looks up.
        init();
        addListner();
    }


    private void init() {
        tvImageCount = findViewById(R.id.tvImageCount);
        mExpandIconView = findViewById(R.id.mExpandIconView);
        mRecyclerViewAlbum = findViewById(R.id.mRecyclerViewAlbum);
        mRecyclerViewImageAlbum = findViewById(R.id.mRecyclerViewImageAlbum);
        rvSelectedImagesList = findViewById(R.id.rvSelectedImagesList);
        panel = findViewById(R.id.overview_panel);
        panel.setEnableDragViewTouchEvents(true);
        panel.setDragView(findViewById(R.id.mRelativeLayout_panle_header));
        panel.setPanelSlideListener(this);
        parent = findViewById(R.id.mLinearLayoutDefault_Panel);
        btnNext = findViewById(R.id.btnNext);
        btnNext.setOnClickListener(this);
        btnClear = findViewById(R.id.btnClear);
        albumAdapter = new AllAlbumAdapter(this);
        albumImagesAdapter = new ImageAlbumAdapter(this);
        selectedImageAdapter = new SelectedImageAdapter(this);
        // album
        mRecyclerViewAlbum.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        mRecyclerViewAlbum.setItemAnimator(new DefaultItemAnimator());
        mRecyclerViewAlbum.setAdapter(albumAdapter);

        // image by album
        mRecyclerViewImageAlbum.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        mRecyclerViewImageAlbum.setItemAnimator(new DefaultItemAnimator());
        mRecyclerViewImageAlbum.setAdapter(albumImagesAdapter);

        // image selected
        rvSelectedImagesList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        rvSelectedImagesList.setItemAnimator(new DefaultItemAnimator());
        rvSelectedImagesList.setAdapter(selectedImageAdapter);
        rvSelectedImagesList.setEmptyView(findViewById(R.id.mLinearLayoutList_Empty));

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The label is written as Image(n), for example Image(0) when nothing is selected yet; the
        // same format is rebuilt after every change to the selection.
        tvImageCount.setText("Image(" + String.valueOf(application.getSelectedImages().size()) + ")");

    }

    private void addListner() {
        btnClear.setOnClickListener(this);
        albumAdapter.setOnItemClickListner(new OnItemClickListner<Object>() {
            @Override
            public void onItemClick(View view, Object i) {
                // The clicked item is ignored here; the image grid is only told to redraw.
                albumImagesAdapter.notifyDataSetChanged();
            }
        });
        albumImagesAdapter.setOnItemClickListner(new OnItemClickListner<Object>() {
            @Override
            public void onItemClick(View view, Object i) {
                // A tap in the grid changes the shared selection, so the count and the selected
                // panel are refreshed to match it.
                tvImageCount.setText("Image(" + String.valueOf(application.getSelectedImages().size()) + ")");
                selectedImageAdapter.notifyDataSetChanged();
            }
        });
        selectedImageAdapter.setOnItemClickListner(new OnItemClickListner<Object>() {
            @Override
            public void onItemClick(View view, Object id) {
                tvImageCount.setText("Image(" + String.valueOf(application.getSelectedImages().size()) + ")");
                // A change made in the selected panel must also redraw the grid, so the grid
                // reflects the shared selection again.
                albumImagesAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The selection may have changed elsewhere while this screen was paused, so the count and
        // both image lists are redrawn from the shared list.
        if (isPause) {
            isPause = false;
            tvImageCount.setText("Image(" + String.valueOf(application.getSelectedImages().size()) + ")");
            albumImagesAdapter.notifyDataSetChanged();
            selectedImageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
    }


    private void loadImageEdit() {
        // The picker finishes after starting the preview, so Back from the preview does not return
        // here.
        startActivity(new Intent(this, ImagePreviewActivity.class));
        finish();
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {

        if (mExpandIconView != null) {
            mExpandIconView.setFraction(slideOffset, false);

        }
        // An offset of 0.005 or more shows the default panel, while anything lower, such as 0.001,
        // hides it; visibility is only set when it actually differs.
        if (slideOffset >= 0.005f) {
            if (parent != null && parent.getVisibility() != View.VISIBLE)
                parent.setVisibility(View.VISIBLE);

        } else {
            if (parent != null && parent.getVisibility() == View.VISIBLE) {
                parent.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPanelCollapsed(View view) {
        if (parent != null)
            parent.setVisibility(View.VISIBLE);
        // The adapter is given the panel state, and every item is rebound so the change takes
        // effect.
        selectedImageAdapter.isExpanded = false;
        selectedImageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPanelExpanded(View view) {

        if (parent != null)
            parent.setVisibility(View.GONE);
        selectedImageAdapter.isExpanded = true;
        selectedImageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPanelAnchored(View view) {

    }

    @Override
    public void onPanelShown(View view) {


    }

    @Override
    public void onBackPressed() {
        // Back first collapses an expanded panel; only a collapsed panel lets Back leave the
        // screen.
        if (panel.isExpanded()) {
            panel.collapsePane();
        } else if (isFromPreview) {
            setResult(RESULT_OK);
            finish();
        } else {
            // Leaving normally drops both the static video image list and the selection, so the
            // next visit starts empty; coming from the preview keeps the selection for it.
            AllAppControllerdata.videoImages.clear();
            application.clearAllSelection();
            super.onBackPressed();

        }

    }

    private void clearData() {

        // Removal runs from the last index down so that lower indices stay valid as items go; with
        // three images it removes index 2, then 1, then 0.
        for (int i = application.getSelectedImages().size() - 1; i >= 0; i--) {
            application.removeSelectedImage(i);
        }

        tvImageCount.setText("Image(" + String.valueOf(application.getSelectedImages().size()) + ")");

        selectedImageAdapter.notifyDataSetChanged();
        albumImagesAdapter.notifyDataSetChanged();

    }


    @Override
    public View onCreateView(@NonNull String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        // Both onCreateView overrides only delegate to the superclass.
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public View onCreateView(View parent, @NonNull String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btnClear: clearData(); break;
            // Fewer than three selected images only shows a toast; with exactly three, Next goes
            // ahead.
            case R.id.btnNext: if(application.getSelectedImages().size()>=3){
                if (!isFromPreview) {
                    loadImageEdit();
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
            } else {
                Toast.makeText(this, "Select atleast 3 images to create video.", Toast.LENGTH_SHORT).show();
            } break;
        }
    }
}
