package com.zendetor.photovideomaker.ImageSelectData;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arthenica.mobileffmpeg.FFmpeg;
import com.bumptech.glide.Glide;
import com.google.firebase.database.DataSnapshot;
import com.zendetor.photovideomaker.Activity.LaunchScreenActivity;
import com.zendetor.photovideomaker.Activity.singdata.SongSelectActivity;
import com.zendetor.photovideomaker.Adapter.EffectAdapter;
import com.zendetor.photovideomaker.Model.CategoryDetails;
import com.zendetor.photovideomaker.Model.VideoDetails;
import com.zendetor.photovideomaker.R;
import com.zendetor.photovideomaker.Staticdat.Methods;
import com.zendetor.photovideomaker.StaticdataCommonClass.AllAppControllerdata;
import com.zendetor.photovideomaker.StaticdataCommonClass.ImageCreator.FastBlur;
import com.zendetor.photovideomaker.StaticdataCommonClass.ImageCreator.ImageData;
import com.zendetor.photovideomaker.StaticdataCommonClass.VideoType;
import com.zendetor.photovideomaker.VidPlay.VideoPlayerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * Shows the chosen images one after another with the chosen theme and song, lets the user change
 * them, and makes the video: one frame per image, then one FFmpeg run that joins the frames and
 * lays the theme, the watermark and the song over them.
 */
public class ImagePreviewActivity extends AppCompatActivity implements View.OnClickListener {

    private static final int REQUEST_ADD_IMAGES = 101;
    private static final int FRAME_WIDTH = 720;
    private static final int FRAME_HEIGHT = 1280;
    private static final int SECONDS_PER_IMAGE = 3;

    private Activity activity;
    private AllAppControllerdata application;
    private ImageView imgPreview;
    private TextView tvThemeName, tvSongName;
    private Button btnAddImages, btnSong, btnCreate;
    private RecyclerView rvTheme;
    private LinearLayoutManager linearLayoutManager;
    private EffectAdapter effectAdapter;
    private ArrayList<VideoDetails> list = new ArrayList<>();

    private Handler handler = new Handler();
    private int previewPosition = 0;

    // Shows the next chosen image every 2 seconds, starting over after the last one.
    private Runnable previewRunnable = new Runnable() {
        @Override
        public void run() {
            ArrayList<ImageData> images = application.getSelectedImages();
            // The selection may have been cleared in the image screen.
            if (images.size() > 0) {
                previewPosition = previewPosition % images.size();
                Glide.with(activity)
                        .load("file://" + images.get(previewPosition).imagePath)
                        .fitCenter()
                        .into(imgPreview);
                previewPosition++;
            }
            handler.postDelayed(this, 2000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        activity = this;
        Methods.toolbar(activity, "Preview", false);
        application = AllAppControllerdata.getContext();

        imgPreview = findViewById(R.id.imgPreview);
        tvThemeName = findViewById(R.id.tvThemeName);
        tvSongName = findViewById(R.id.tvSongName);
        rvTheme = findViewById(R.id.rvTheme);
        btnAddImages = findViewById(R.id.btnAddImages);
        btnSong = findViewById(R.id.btnSong);
        btnCreate = findViewById(R.id.btnCreate);
        btnAddImages.setOnClickListener(this);
        btnSong.setOnClickListener(this);
        btnCreate.setOnClickListener(this);

        tvThemeName.setText(getFileName(AllAppControllerdata.videoPath));
        loadThemes();
        handler.post(previewRunnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The song screen sets audioPath before it finishes, so the name is read again here.
        if (AllAppControllerdata.audioPath.equals("")) {
            tvSongName.setText("No song");
        } else {
            tvSongName.setText(getFileName(AllAppControllerdata.audioPath));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADD_IMAGES && resultCode == RESULT_OK) {
            // Restarts the preview from the first image of the new selection.
            handler.removeCallbacks(previewRunnable);
            previewPosition = 0;
            handler.post(previewRunnable);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(previewRunnable);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnAddImages:
                Intent intent = new Intent(activity, AllImageSelectDataActivity.class);
                intent.putExtra(AllImageSelectDataActivity.EXTRA_FROM_PREVIEW, true);
                startActivityForResult(intent, REQUEST_ADD_IMAGES);
                break;
            case R.id.btnSong:
                startActivity(new Intent(activity, SongSelectActivity.class));
                break;
            case R.id.btnCreate:
                createVideo();
                break;
        }
    }

    /**
     * Lists the themes of the first category of the current video type. The category lists are
     * filled by the lyrical or spectrum screen that led here.
     */
    private void loadThemes() {
        ArrayList<CategoryDetails> categories;
        if (AllAppControllerdata.videoType == VideoType.SPECTRUM) {
            categories = LaunchScreenActivity.listSpectrumCategory;
        } else {
            categories = LaunchScreenActivity.listLyricalCategory;
        }

        linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        rvTheme.setLayoutManager(linearLayoutManager);

        Methods.progressDialogShow(activity);
        Methods.firebaseParticle(activity, categories.get(0).getName(), new Methods.FirebaseListener() {
            @Override
            public void onDataLoading(DataSnapshot dataSnapshot) {
                VideoDetails videoDetails = new VideoDetails();
                videoDetails.setName(dataSnapshot.child("name").getValue().toString());
                videoDetails.setThumbUrl(dataSnapshot.child("thumbUrl").getValue().toString());
                videoDetails.setVideoUrl(dataSnapshot.child("videoUrl").getValue().toString());
                videoDetails.setWebmUrl(dataSnapshot.child("webmUrl").getValue().toString());
                list.add(videoDetails);
            }

            @Override
            public void onDataLoaded() {
                Methods.progressDialogClose();
                // The adapter sets videoPath before it calls back, so the new name is read there.
                effectAdapter = new EffectAdapter(activity, list, new EffectAdapter.CustomItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        tvThemeName.setText(getFileName(AllAppControllerdata.videoPath));
                    }
                });
                rvTheme.setAdapter(effectAdapter);
            }
        });
    }

    /**
     * Makes the video off the main thread. On success the selection and the frames are cleared
     * and the player opens the new file; on failure this screen stays.
     */
    private void createVideo() {
        Methods.progressDialogShow(activity);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String outputPath = makeVideo();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Methods.progressDialogClose();
                        if (outputPath != null) {
                            application.clearAllSelection();
                            AllAppControllerdata.videoImages.clear();
                            deleteFrames();
                            Intent intent = new Intent(activity, VideoPlayerActivity.class);
                            intent.putExtra("videoPath", outputPath);
                            startActivity(intent);
                            finish();
                        } else {
                            Toast.makeText(activity, "Video creation failed.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Writes the frames and runs FFmpeg. Returns the path of the new video, or null when a frame
     * could not be made or FFmpeg failed.
     */
    private String makeVideo() {
        try {
            // Frames of an earlier, failed run are removed first.
            deleteFrames();
            File framesDir = getFramesDir();
            framesDir.mkdirs();
            AllAppControllerdata.videoImages.clear();

            ArrayList<ImageData> images = application.getSelectedImages();
            for (int i = 0; i < images.size(); i++) {
                Bitmap frame = createFrame(images.get(i).imagePath);
                File file = new File(framesDir, String.format(Locale.US, "img%03d.jpg", i + 1));
                FileOutputStream out = new FileOutputStream(file);
                frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
                frame.recycle();
                AllAppControllerdata.videoImages.add(file.getAbsolutePath());
            }

            String outputPath = Methods.getDirectory("Videos") + "Video_" + System.currentTimeMillis() + ".mp4";
            boolean hasSong = !AllAppControllerdata.audioPath.equals("");

            ArrayList<String> command = new ArrayList<>();
            command.add("-y");
            // Input 0: the frames at SECONDS_PER_IMAGE each, looped so they last until -t.
            Collections.addAll(command, "-loop", "1", "-framerate", "1/" + SECONDS_PER_IMAGE,
                    "-i", framesDir.getAbsolutePath() + "/img%03d.jpg");
            // Input 1: the theme, repeated; only the libvpx decoder keeps its alpha (the themes are VP9).
            Collections.addAll(command, "-stream_loop", "-1", "-c:v", "libvpx-vp9", "-i", AllAppControllerdata.videoPath);
            // Input 2: the watermark; input 3: the song, when one is chosen.
            Collections.addAll(command, "-i", getFilesDir().getAbsolutePath() + "/watermark.png");
            if (hasSong) {
                Collections.addAll(command, "-i", AllAppControllerdata.audioPath);
            }
            // Theme scaled to the frame over the slideshow, watermark in the bottom-right corner.
            Collections.addAll(command, "-filter_complex",
                    "[0:v]fps=25,format=yuv420p[bg];"
                            + "[1:v]scale=" + FRAME_WIDTH + ":" + FRAME_HEIGHT + ",format=yuva420p[fx];"
                            + "[bg][fx]overlay[v1];"
                            + "[v1][2:v]overlay=W-w-10:H-h-10[v]",
                    "-map", "[v]", "-c:v", "mpeg4", "-q:v", "5", "-pix_fmt", "yuv420p");
            if (hasSong) {
                Collections.addAll(command, "-map", "3:a", "-c:a", "aac");
            }
            Collections.addAll(command, "-t", String.valueOf(images.size() * SECONDS_PER_IMAGE), outputPath);

            if (FFmpeg.execute(command.toArray(new String[0])) == 0) {
                return outputPath;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * One frame: the image fitted in the middle over a blurred, centre-cropped copy of itself.
     */
    private Bitmap createFrame(String path) {
        // Decodes at the largest halving that still covers the fitted size, so big photos stay
        // small in memory.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= FRAME_WIDTH
                || options.outHeight / (options.inSampleSize * 2) >= FRAME_HEIGHT) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap source = BitmapFactory.decodeFile(path, options);
        int width = source.getWidth();
        int height = source.getHeight();
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

        // The background is made at a quarter of the frame size, so the blur (radius at most 25)
        // covers more of the picture and costs less; it is stretched to the frame below.
        Bitmap background = Bitmap.createBitmap(FRAME_WIDTH / 4, FRAME_HEIGHT / 4, Bitmap.Config.ARGB_8888);
        float cropScale = Math.max((float) background.getWidth() / width, (float) background.getHeight() / height);
        new Canvas(background).drawBitmap(source, null,
                centredRect(width * cropScale, height * cropScale, background.getWidth(), background.getHeight()), paint);
        Bitmap blurred = FastBlur.doBlur(background, 25, false);
        background.recycle();

        Bitmap frame = Bitmap.createBitmap(FRAME_WIDTH, FRAME_HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        canvas.drawBitmap(blurred, null, new RectF(0, 0, FRAME_WIDTH, FRAME_HEIGHT), paint);
        blurred.recycle();

        float fitScale = Math.min((float) FRAME_WIDTH / width, (float) FRAME_HEIGHT / height);
        canvas.drawBitmap(source, null, centredRect(width * fitScale, height * fitScale, FRAME_WIDTH, FRAME_HEIGHT), paint);
        source.recycle();
        return frame;
    }

    // A width x height rectangle centred in a frameWidth x frameHeight area; it may overhang.
    private RectF centredRect(float width, float height, int frameWidth, int frameHeight) {
        float left = (frameWidth - width) / 2;
        float top = (frameHeight - height) / 2;
        return new RectF(left, top, left + width, top + height);
    }

    private File getFramesDir() {
        return new File(getCacheDir(), "frames");
    }

    private void deleteFrames() {
        File[] files = getFramesDir().listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    // "/a/b/Lyrical Love 1.webm" gives "Lyrical Love 1".
    private String getFileName(String path) {
        String fileName = new File(path).getName();
        int dotPosition = fileName.lastIndexOf('.');
        if (dotPosition > 0) {
            fileName = fileName.substring(0, dotPosition);
        }
        return fileName;
    }
}
