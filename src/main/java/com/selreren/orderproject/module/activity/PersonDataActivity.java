/*
 * Shows the user's profile and sends each edit to the server. The account arrives serialized in
 * the extras under TAG. setupViews fills the views from it and wires the row clicks. Name, address
 * and email edits go to editor screens; their results come back through onActivityResult, keyed by
 * request code, and are sent with one of the update*2 calls. For the avatar, a storage permission
 * check leads to the camera or gallery, then displayAvatar, compression, upload and finally
 * updateIcon2 with the returned URL. Nickname, gender and birthday change the local account before
 * the request. Address, email and avatar change it only after the server accepts.
 */
package com.selreren.orderproject.module.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selreren.commonlibrary.net.retrofit.ApiException;
import com.selreren.commonlibrary.net.retrofit.ResponseResultListener;
import com.selreren.orderproject.App;
import com.selreren.orderproject.CommonThemeActivity;
import com.selreren.orderproject.R;
import com.selreren.orderproject.bean.AccountBean;
import com.selreren.orderproject.bean.PictureBean;
import com.selreren.orderproject.net.NetUtils;
import com.selreren.orderproject.view.layout.CommonTitleLayout;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AppSettingsDialog;

import unnamed.AvatarDialog;
import unnamed.CameraUtils;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import unnamed.DatePickerBuilder;
import io.reactivex.disposables.Disposable;
import pub.devrel.easypermissions.EasyPermissions;
import io.reactivex.Observer;
import unnamed.GenderDialog;
import com.bumptech.glide.Glide;
import unnamed.ImageCompressor;
import unnamed.ImageLoader;
import unnamed.ImagePicker;
import com.trello.rxlifecycle2.android.ActivityEvent;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import unnamed.Permissions;
import okhttp3.RequestBody;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import unnamed.StringUtils;
import unnamed.ToastUtils;

public class PersonDataActivity extends CommonThemeActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
   public static final String TAG = PersonDataActivity.class.getSimpleName();
   /**
    * Request code for the nickname editor. onActivityResult then reads the new name from the
    * "name" extra.
    */
   public static final int REQUEST_CODE_NICKNAME = 1111;
   @BindView(R.id.person_address_tv)
   public TextView personAddressTv;
   @BindView(R.id.rl_address)
   public LinearLayout rlAddress;
   @BindView(R.id.rl_email)
   public LinearLayout rlEmail;
   public AccountBean account;
   public AvatarDialog avatarDialog;
   public GenderDialog genderDialog;
   public ImageView avatarIv;
   public TextView genderTv;
   public TextView nameTv;
   public TextView birthdayTv;
   public TextView phoneTv;
   @BindView(R.id.person_email_tv)
   public TextView personEmailTv;
   /**
    * Set just before the camera starts, so the request-code-10 result knows which file to show and
    * upload.
    */
   public String cameraImagePath;
   public int photoRequestCode;

   /**
    * Returns the current grant. If storage permission is missing, it starts an asynchronous
    * request with request code 110 and returns false, so the caller skips its action; the user has
    * to tap again after granting.
    */
   private boolean hasStoragePermission() {
      boolean granted = EasyPermissions.hasPermissions(this, Permissions.STORAGE);
      if (!granted) {
         EasyPermissions.requestPermissions(this, "为了正常使用，请允许读写权限!", 110, Permissions.STORAGE);
      }

      return granted;
   }

   /**
    * Each compressed file the compressor emits is uploaded. Compression errors produce no message
    * and no upload.
    */
   private void compressImage(String path) {
      ImageCompressor.compress(this, path, new Observer<File>() {
         @Override
         public void onNext(File file) {
            PersonDataActivity.this.uploadImage2(file);
         }

         @Override
         public void onComplete() {
         }

         @Override
         public void onError(Throwable e) {
         }

         @Override
         public void onSubscribe(Disposable disposable) {
         }
      });
   }

   private void showBirthdayPicker() {
      DatePickerBuilder builder = new DatePickerBuilder(this, (date, view) -> {
         // The picked date is formatted as a four-digit year, two-digit month and two-digit day
         // joined by hyphens.
         String birthday = (new SimpleDateFormat("yyyy-MM-dd")).format(date);
         // The account and label change before the server call, so a failed request still leaves
         // the new birthday on screen.
         this.account.setBirthday(birthday);
         this.birthdayTv.setText(this.account.getBirthday());
         this.updateBirthday2(this.account.getBirthday());
      });
      builder.build().show();
   }

   private void setupViews() {
      CommonTitleLayout titleLayout = this.findViewById(R.id.person_data_title_layout);
      titleLayout.setTitle(this.getResources().getString(R.string.person_data));
      // The caller gets OK whenever this screen closes, whether or not anything changed.
      this.setResult(RESULT_OK);
      this.avatarIv = this.findViewById(R.id.person_data_icon_iv);
      this.phoneTv = this.findViewById(R.id.person_data_phone_number_tv);
      this.genderTv = this.findViewById(R.id.person_data_gender_tv);
      this.nameTv = this.findViewById(R.id.person_data_name_tv);
      this.birthdayTv = this.findViewById(R.id.person_data_birthday_tv);
      this.findViewById(R.id.rl_head).setOnClickListener((view) -> {
         // This activity is passed as the dialog's click listener, so the camera and gallery
         // choices arrive in onClick.
         this.avatarDialog = new AvatarDialog(this, this);
         this.avatarDialog.show();
      });
      this.findViewById(R.id.rl_name).setOnClickListener((view) -> {
         Bundle args = ChangPersonDataActivity.createArguments(ChangPersonDataActivity.TYPE_NAME);
         Intent intent = new Intent(this, ChangPersonDataActivity.class);
         intent.putExtras(args);
         this.startActivityForResult(intent, REQUEST_CODE_NICKNAME);
      });
      this.findViewById(R.id.rl_sex).setOnClickListener((view) -> {
         // Any label other than the localized "man" string is stored as "F". The whole account is
         // then sent through updateUser2, not a single field.
         this.genderDialog = new GenderDialog(this, (gender) -> {
            this.genderDialog.dismiss();
            this.genderTv.setText(gender);
            String male = this.getResources().getString(R.string.man);
            this.account.setGender(male.equals(gender) ? "M" : "F");
            this.updateUser2();
         });
         this.genderDialog.show();
      });
      this.findViewById(R.id.rl_birth).setOnClickListener((view) -> {
         this.showBirthdayPicker();
      });
      // With no account in the extras, every view keeps its layout default.
      if (this.account != null) {
         ImageLoader.displayImage(this, this.account.getAvatar(), this.avatarIv, R.mipmap.default_head_image, true);
         this.nameTv.setText(this.account.getNickname());
         // Any gender other than "M", null included, shows the woman label.
         this.genderTv.setText("M".equals(this.account.getGender()) ? this.getResources().getString(R.string.man) : this.getResources().getString(R.string.woman));
         this.birthdayTv.setText(this.account.getBirthday());
         if (this.account.getMobile() != null) {
            // Only the part after the first '-' is shown
            String phone = this.account.getMobile().split("-")[1];
            this.phoneTv.setText(phone);
         }

         if (this.account.getAddress() != null) {
            this.personAddressTv.setText(this.account.getAddress());
         }

         if (this.account.getEmail() != null) {
            this.personEmailTv.setText(this.account.getEmail());
         }

      }
   }

   /**
    * Shows the local file at once, circle-cropped over the default head image, then starts
    * compression and upload. The account's avatar URL changes only once both the upload and
    * updateIcon2 succeed.
    */
   private void displayAvatar(String path) {
      ((RequestBuilder)Glide.with(this).load(new File(path)).placeholder(R.mipmap.default_head_image)).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(this.avatarIv);
      this.compressImage(path);
   }

   private void loadAccount() {
      // The extras must hold an AccountBean under TAG, the class's simple name.
      this.account = (AccountBean)this.getIntent().getExtras().getSerializable(TAG);
   }

   private void updateAddress2(Map<String, String> params) {
      NetUtils.subscribe(NetUtils.getApiService().updateAddress(params), this.bindUntilEvent(ActivityEvent.DESTROY), new ResponseResultListener<Object>() {
         @Override
         public void failure(ApiException e) {
            ToastUtils.show(App.getInstance(), e.getDisplayMessage());
         }

         @Override
         public void success(Object result) {
            // The address is read back from the same map that was sent, so the account and label
            // match what the server accepted.
            PersonDataActivity.this.account.setAddress(params.get("address"));
            PersonDataActivity.this.personAddressTv.setText(params.get("address"));
         }
      });
   }

   private void updateEmail2(Map<String, String> params) {
      NetUtils.subscribe(NetUtils.getApiService().updateEmail(params), this.bindUntilEvent(ActivityEvent.DESTROY), new ResponseResultListener<Object>() {
         @Override
         public void failure(ApiException e) {
            ToastUtils.show(App.getInstance(), e.getDisplayMessage());
         }

         @Override
         public void success(Object result) {
            PersonDataActivity.this.account.setEmail(params.get("email"));
            PersonDataActivity.this.personEmailTv.setText(params.get("email"));
         }
      });
   }

   /**
    * The nickname is already set locally and on screen before this runs, and success adds nothing
    * more.
    */
   private void updateName2(String nickname) {
      HashMap params = StringUtils.toHashMap("nickname", nickname);
      NetUtils.subscribe(NetUtils.getApiService().updateName(params), this.bindUntilEvent(ActivityEvent.DESTROY), new ResponseResultListener<Object>() {
         @Override
         public void failure(ApiException e) {
            ToastUtils.show(App.getInstance(), e.getDisplayMessage());
         }

         @Override
         public void success(Object result) {
         }
      });
   }

   private void uploadImage2(File file) {
      // Logs the compressed file's size in bytes.
      Log.i("dev", file.length() + "");
      RequestBody description = RequestBody.create(MediaType.parse("multipart/form-data"), "image upload");
      RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
      // The server receives the file as the form part "image", under its own file name, beside a
      // text description part.
      MultipartBody.Part imagePart = MultipartBody.Part.createFormData("image", file.getName(), fileBody);
      NetUtils.subscribe(NetUtils.getApiService().uploadImage(description, imagePart), this.bindUntilEvent(ActivityEvent.DESTROY), new ResponseResultListener<PictureBean>() {
         @Override
         public void failure(ApiException e) {
            ToastUtils.show(App.getInstance(), e.getDisplayMessage());
         }

         @Override
         public void success(PictureBean picture) {
            // The upload's returned URL is saved as the avatar in a second request.
            PersonDataActivity.this.updateIcon2(picture.getImageUrl());
         }
      });
   }

   @Override
   public void initViews(Bundle savedInstanceState) {
      // The account must be loaded first, because setupViews reads it to fill the views.
      this.loadAccount();
      this.setupViews();
   }

   public void updateBirthday2(String birthday) {
      HashMap params = StringUtils.toHashMap("birthday", birthday);
      NetUtils.subscribe(NetUtils.getApiService().updateBirthday(params), this.bindUntilEvent(ActivityEvent.DESTROY), new ResponseResultListener<Object>() {
         @Override
         public void failure(ApiException e) {
            ToastUtils.show(App.getInstance(), e.getDisplayMessage());
         }

         @Override
         public void success(Object result) {
         }
      });
   }

   public void updateIcon2(String avatarUrl) {
      HashMap params = StringUtils.toHashMap("avatar", avatarUrl);
      NetUtils.subscribe(NetUtils.getApiService().updateIcon(params), this.bindUntilEvent(ActivityEvent.DESTROY), new ResponseResultListener<Object>() {
         @Override
         public void failure(ApiException e) {
            ToastUtils.show(App.getInstance(), e.getDisplayMessage());
         }

         @Override
         public void success(Object result) {
            PersonDataActivity.this.account.setAvatar(avatarUrl);
         }
      });
   }

   /**
    * Sends the whole local account. The returned account is ignored, so later edits keep using the
    * local copy.
    */
   public void updateUser2() {
      NetUtils.subscribe(NetUtils.getApiService().updateUser(this.account), this.bindUntilEvent(ActivityEvent.DESTROY), new ResponseResultListener<AccountBean>() {
         @Override
         public void failure(ApiException e) {
            ToastUtils.show(App.getInstance(), e.getDisplayMessage());
         }

         @Override
         public void success(AccountBean result) {
         }
      });
   }

   @Override
   public void onPermissionsDenied(int requestCode, List<String> perms) {
      ToastUtils.show(this.getApplicationContext(), "用户授权失败");
      // When the system will no longer show its permission prompt, the app settings dialog is the
      // only way left to grant it.
      if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
         (new AppSettingsDialog.Builder(this)).build().show();
      }

   }

   @Override
   public void onPermissionsGranted(int requestCode, List<String> perms) {
      ToastUtils.show(this.getApplicationContext(), "用户授权成功");
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      String value;
      Uri uri;
      // 5 and 6 come from the address and email editors, 10 from the camera, 11 from the gallery,
      // and REQUEST_CODE_NICKNAME from the nickname editor.
      switch(requestCode) {
      case 5:
         if (resultCode == RESULT_OK) {
            // Both editors return their value under "key", the same key used to send the current
            // text.
            value = data.getStringExtra("key");
            Map addressParams = StringUtils.toHashMap("address", value);
            this.updateAddress2(addressParams);
         }
         break;
      case 6:
         if (resultCode == RESULT_OK) {
            value = data.getStringExtra("key");
            Map emailParams = StringUtils.toHashMap("email", value);
            this.updateEmail2(emailParams);
         }
         break;
      case 10:
         if (resultCode == RESULT_OK) {
            // cameraImagePath was set in onClick just before the camera started.
            this.displayAvatar(this.cameraImagePath);
         }
         break;
      case 11:
         if (resultCode == RESULT_OK) {
            // The gallery returns a content Uri, which is turned into a file path so it can be
            // loaded and compressed like a camera photo.
            uri = data.getData();
            this.displayAvatar(ImagePicker.getRealPath(App.getInstance(), uri));
         }
         break;
      case REQUEST_CODE_NICKNAME:
         if (resultCode == RESULT_OK) {
            this.account.setNickname(data.getStringExtra("name"));
            this.nameTv.setText(this.account.getNickname());
            this.updateName2(this.account.getNickname());
         }
         break;
      default:
         break;
      }

   }

   @Override
   public void onClick(View view) {
      // Only the dialog's two choices are handled, and each dismisses the dialog before checking
      // permission.
      switch(view.getId()) {
      case R.id.change_person_icon_picture:
         this.avatarDialog.dismiss();
         if (this.hasStoragePermission()) {
            // Each capture gets a new path, kept in the field so the camera result can find the
            // file.
            this.cameraImagePath = CameraUtils.createCameraImagePath(this.getApplicationContext());
            ImagePicker.takePhoto(this, 10, this.cameraImagePath);
         }
         break;
      case R.id.change_person_icon_select_from_galley:
         this.avatarDialog.dismiss();
         if (this.hasStoragePermission()) {
            ImagePicker.pickFromGallery(this, 11);
         }
      }

   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Fills the @BindView fields and hooks the address and email rows to onViewClicked through
      // the generated binding.
      ButterKnife.bind(this);
   }

   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      // Forwarding to EasyPermissions is what triggers onPermissionsGranted and
      // onPermissionsDenied.
      EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
   }

   /**
    * The current trimmed text is passed under "key" so the editor can prefill it. Results come
    * back under request codes 5 (address) and 6 (email).
    */
   @OnClick({R.id.rl_address, R.id.rl_email})
   public void onViewClicked(View view) {
      Bundle args;
      Intent intent;
      switch(view.getId()) {
      case R.id.rl_address:
         args = new Bundle();
         args.putString("key", this.personAddressTv.getText().toString().trim());
         intent = new Intent(context, ChangeAddressActivity.class);
         intent.putExtras(args);
         this.startActivityForResult(intent, 5);
         break;
      case R.id.rl_email:
         args = new Bundle();
         args.putString("key", this.personEmailTv.getText().toString().trim());
         intent = new Intent(context, ChangeEmailActivity.class);
         intent.putExtras(args);
         this.startActivityForResult(intent, 6);
      }

   }

   @Override
   public int getLayoutId() {
      return R.layout.activity_person_data;
   }
}
