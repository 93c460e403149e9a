/*
 * Lets the user rate a shop for an order and attach gallery photos. Picking a photo starts its
 * upload at once in onActivityResult, and each URL the server returns is appended to imageList.
 * The save button sends that list with the order and shop ids from the intent extras, the star
 * rating and the trimmed text. Both requests are bound to the activity's DESTROY event, so a reply
 * that comes after the screen is gone is not delivered. A successful save flags the order list as
 * changed and closes the screen.
 */
package com.selreren.orderproject.takeaway.simple;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.selreren.commonlibrary.net.retrofit.ApiException;
import com.selreren.commonlibrary.net.retrofit.ResponseResultListener;
import com.selreren.orderproject.R;
import com.selreren.orderproject.base.BaseActivity;
import com.selreren.orderproject.bean.takeaway.RequestCreateCommentBean;
import com.selreren.orderproject.bean.takeaway.UploadImageBean;
import com.selreren.orderproject.net.NetUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import unnamed.AppLocation;
import unnamed.ImagePicker;
import unnamed.ToastUtils;

/**
 * Reviews the shop of a received order: a score, a text and photos from the gallery, each
 * uploaded as it is picked (uploadImage), then createComment.
 */
public class TaMerchantCommentActivity extends BaseActivity {
    /**
     * Request code shared by the gallery picker call and the check in onActivityResult; the two
     * must match or picked images are ignored.
     */
    public static final int REQUEST_IMAGE = 11;
    /**
     * URLs of uploaded photos in upload order. The save click hands this same list object to the
     * request, so only uploads that finished before the click are sent.
     */
    public List<String> imageList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_ta_merchant_comment;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.assess));
        }
        ((TextView) findViewById(R.id.name)).setText(extras.getString("name"));
        RatingBar scoreBar = findViewById(R.id.ratingBar);
        EditText contentEdit = findViewById(R.id.et);
        findViewById(R.id.add_image).setOnClickListener(v -> ImagePicker.pickFromGallery(this, REQUEST_IMAGE));
        findViewById(R.id.tv_save).setOnClickListener(v -> {
            RequestCreateCommentBean comment = new RequestCreateCommentBean();
            comment.orderId = extras.getString("orderId");
            comment.merchantId = extras.getString("merchantId");
            comment.merchantScore = scoreBar.getRating();
            comment.content = contentEdit.getText().toString().trim();
            comment.imageList = imageList;
            NetUtils.subscribe(NetUtils.getApiService().createComment(comment), bindUntilEvent(ActivityEvent.DESTROY),
                    new ResponseResultListener<Object>() {
                        @Override
                        public void success(Object o) {
                            // Set before finish() so the flag is already true when the screens
                            // below resume.
                            AppLocation.getInstance().orderListChanged = true;
                            finish();
                        }

                        @Override
                        public void failure(ApiException e) {
                            // On failure the screen stays open with its inputs, so the user can
                            // tap save again.
                            ToastUtils.show(context, e.getDisplayMessage());
                        }
                    });
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, a cancelled pick and a result without a content URI.
        if (requestCode != REQUEST_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String path = ImagePicker.getRealPath(this, data.getData());
        // A URI that ImagePicker can't turn into a file path is dropped without a message, so the
        // count on the button stays the same.
        if (path == null) {
            return;
        }
        File file = new File(path);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("image/*"), file));
        NetUtils.subscribe(NetUtils.getApiService().uploadImage(part), bindUntilEvent(ActivityEvent.DESTROY),
                new ResponseResultListener<UploadImageBean>() {
                    @Override
                    public void success(UploadImageBean image) {
                        // Only a successful upload adds to the list. The button label then shows
                        // the new count, e.g. photos_added formatted with 3 after the third
                        // upload.
                        imageList.add(image.getUrl());
                        ((TextView) findViewById(R.id.add_image)).setText(getString(R.string.photos_added, imageList.size()));
                    }

                    @Override
                    public void failure(ApiException e) {
                        ToastUtils.show(context, e.getDisplayMessage());
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The up arrow closes the screen without saving. True is returned for every item, so no
        // item is passed on.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }
}
