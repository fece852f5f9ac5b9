/*
 * Shows and edits the signed-in user's profile: avatar, nickname, gender, birth date, birth hour
 * and area. When the view is built, init() loads the profile on a background thread and fills the
 * text views on the UI thread, and getaddressinfo() fetches the area list through the shared
 * Volley queue for later use by the area picker. Clicks on the profile rows and on views inside
 * the dialogs all go to one onClick switch, which opens dialogs or posts changes. Each change runs
 * its HTTP call off the UI thread, then shows a toast for the returned error number. Photos from
 * the camera or gallery arrive in onActivityResult, are passed to ImageZip, shown, and then
 * uploaded.
 */
package com.melnelix.searchmaster.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.melnelix.searchmaster.BaseApplication;
import com.melnelix.searchmaster.Config;
import com.melnelix.searchmaster.R;
import com.melnelix.searchmaster.activity.AreaDialogActivity;
import com.melnelix.searchmaster.activity.UniversalActivity;
import com.melnelix.searchmaster.entities.ProfileEntity;
import com.melnelix.searchmaster.utils.DatePickDialogUtils;
import com.melnelix.searchmaster.utils.HttpClientHelper;
import com.melnelix.searchmaster.utils.ImageZip;
import com.melnelix.searchmaster.utils.JsonParseForErrNum;
import com.melnelix.searchmaster.utils.NetworkHelper;
import com.melnelix.searchmaster.utils.RaidusImagView;
import com.melnelix.searchmaster.utils.RoundBitMapUtils;
import com.melnelix.searchmaster.utils.WheelView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class PersonalDataFragment extends Fragment implements View.OnClickListener{
	private View view;
	private Uri uri;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private RaidusImagView iv_pd_avatar;
	private TextView tv_pd_name;
	private TextView tv_pd_sex;
	private TextView tv_pd_birth;
	private TextView tv_pd_time;
	private AlertDialog alertDialog;
	private TextView textViewCameral;
	private TextView textViewGalary;
	private TextView textViewCancel;
	private File mFile;
	/**
	 * Request codes passed to startActivityForResult; onActivityResult switches on them to tell a
	 * camera result from a gallery result.
	 */
	private final int GET_PIC_FROM_CAMERA=0;
	private final int GET_PIC_FROM_GALLERY=1;
	/**
	 * Filesystem path of the image picked from the gallery, read from the MediaStore DATA column.
	 */
	private String picturePath;
	/**
	 * Gender endpoint, set again on every click so the gender threads started from onClick always
	 * have it.
	 */
	private String userGendeUrl;
	/**
	 * These four gender-dialog views are assigned only when the gender dialog is opened, and the
	 * rl_dialog_male and rl_dialog_female cases of onClick rely on that.
	 */
	private ImageButton ib_male_dialog;
	private ImageButton ib_female_dialog;
	private TextView textView_male;
	private TextView textView_female;
	private LinearLayout llPdTime;
	private Context mContext;
	/**
	 * The wheel item last reported by the birth-hour wheel, and its index minus one; the OK button
	 * shows the first and posts the second.
	 */
	private String mItem;
	private Dialog dialog_sex;
	private int birthTime;
	/**
	 * Raw area response from getaddressinfo(), passed as the "data" extra to AreaDialogActivity;
	 * it stays null until that request succeeds.
	 */
	private String cityInfos=null;
	public static TextView tv_pd_area;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept so the birth-hour case in onClick can inflate its wheel layout with this context.
		mContext=getActivity();
		// Image options for the avatar: the launcher icon shows while loading, for an empty URI
		// and on failure; the image is cached in memory and on disk, EXIF orientation is applied,
		// and it fades in over 500 ms.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_launcher)
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(500))
				.build();
		imageLoader= ImageLoader.getInstance();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_personal_data, container,false);
		init();
		return view;
	}
	private void init() {
		((UniversalActivity)getActivity()).tvShowName.setText(getString(R.string.title_personal_data));
		RelativeLayout rlPdAvatar = (RelativeLayout) view.findViewById(R.id.rl_pd_avatar);
		LinearLayout llPdName=(LinearLayout) view.findViewById(R.id.ll_pd_name);
		LinearLayout llPdSex=(LinearLayout) view.findViewById(R.id.ll_pd_sex);
		LinearLayout llPdBirth=(LinearLayout) view.findViewById(R.id.ll_pd_birth);
		llPdTime = (LinearLayout) view.findViewById(R.id.ll_pd_time);
		LinearLayout llPdArea=(LinearLayout) view.findViewById(R.id.ll_pd_area);
		iv_pd_avatar = (RaidusImagView) view.findViewById(R.id.iv_pd_avatar);
		tv_pd_name = (TextView) view.findViewById(R.id.tv_pd_name);
		tv_pd_sex = (TextView) view.findViewById(R.id.tv_pd_sex);
		tv_pd_area = (TextView) view.findViewById(R.id.tv_pd_area);
		tv_pd_birth = (TextView) view.findViewById(R.id.tv_pd_birth);
		tv_pd_time = (TextView) view.findViewById(R.id.tv_pd_time);
		
		// All six rows share this fragment's onClick, which tells them apart by view id.
		rlPdAvatar.setOnClickListener(this);
		llPdName.setOnClickListener(this);
		llPdSex.setOnClickListener(this);
		llPdBirth.setOnClickListener(this);
		llPdTime.setOnClickListener(this);
		llPdArea.setOnClickListener(this);
		
		
		final String profileUrl=Config.baseUrl+Config.url_user_profile;
		// Taken once while attached: the user may leave before the reply.
		final Activity activity=getActivity();
		// The profile GET blocks, so it runs on a plain thread, and view updates go back through
		// runOnUiThread.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				if (NetworkHelper.isNetworkConnected(activity)) {
					String response=HttpClientHelper.loadTextByHttpGetWithCookie(activity, profileUrl);
					Gson gson=new Gson();
					if (response!=null ) {
						ProfileEntity profileEntity=gson.fromJson(response, ProfileEntity.class);
						int errNum=profileEntity.getErrNum();
						// Only errNum 0 fills the views; any other number, or a null response,
						// leaves them as they were with no message.
						if (errNum==0) {
							final ProfileEntity.RetDataEntity data=profileEntity.getRetData();
							System.out.println("======个人资料内容="+data);
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (getActivity()==null) return; // the screen was left
									tv_pd_name.setText(data.getNick_name());
									String user_gender = data.getUser_gender();
									System.out.println("======user_gender=="+user_gender);
									if (!TextUtils.isEmpty(user_gender)) {
										// "1" shows the male label and any other number shows the
										// female label; onClick posts "1" for male and "0" for
										// female, matching this.
										tv_pd_sex.setText((Integer.parseInt(user_gender))==1?"男":"女");
									}
									String birth = data.getUser_birth();
									if (!TextUtils.isEmpty(birth) && !birth.equals("0")) {
										// The server sends seconds, so they are multiplied by 1000
										// for Date. For example "86400" becomes 86,400,000 ms,
										// shown as 1970年01月02日 in a UTC time zone.
										long user_birth_ms = Long.parseLong(birth);
										Date date = new Date();
										date.setTime(1000*user_birth_ms);
										SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
										String user_birth = sdf.format(date);
										tv_pd_birth.setText(user_birth);
									}
									int index = Integer.parseInt(data.getUser_birth_time());
									if (index!=99) {  // 99 代表未设置。
										String[] PLANETS = getResources().getStringArray(R.array.dialog_pd_time);
										// Stored hour numbers start at 1 and the array starts at
										// 0, so a stored 3 shows PLANETS[2].
										tv_pd_time.setText(PLANETS[index-1]);
									}
									String province = data.getArea_name().getProvince();
									String city = data.getArea_name().getCity();
									// The area is shown only when both parts are non-empty, and it
									// shows them joined with no separator.
									if (province.length()>0 && city.length()>0) {
										tv_pd_area.setText(province+city);
									}
									String user_face = data.getUser_face();
									if (user_face.length()>0) {
										// A relative face path is put after Config.imagesBaseUrl,
										// while a value containing "://" is already a full URL and
										// is used as it is.
										if (!user_face.contains("://")) {
											String userFaceUrl=Config.imagesBaseUrl+user_face;
											imageLoader.displayImage(userFaceUrl, iv_pd_avatar, options);
										}else {
											imageLoader.displayImage(user_face, iv_pd_avatar, options);
										}
									}
								}
							});
						}
					}
				}else {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (getActivity()==null) return; // the screen was left
							Toast.makeText(getActivity(), "请检查网络设置", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}).start();
		// The area request goes out right after the profile thread starts; the two do not wait for
		// each other.
		getaddressinfo();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case GET_PIC_FROM_CAMERA:
			// resultCode == -1
			if (resultCode == getActivity().RESULT_OK && mFile != null
					&& mFile.length() > 0) {
				// The file is passed to ImageZip before it is decoded and uploaded, and the
				// gallery path does the same.
				ImageZip.zipImage(mFile.getAbsolutePath());
				Bitmap bitmap = BitmapFactory.decodeFile(mFile.getAbsolutePath());
				RoundBitMapUtils.toRoundBitmap(bitmap);
				iv_pd_avatar.setImageBitmap(bitmap);
				// The chooser dialog only closes after a usable photo; on cancel or an empty file
				// it stays open.
				alertDialog.cancel();
				updateUserface(mFile.getAbsolutePath());
			}
			break;
		case GET_PIC_FROM_GALLERY:
			if (resultCode == getActivity().RESULT_OK) {
				if (data!=null) {
					getImageFromGallery(data);
				}
				// The chooser is closed on RESULT_OK even when no data came back.
				alertDialog.cancel();
			}
			break;

		default:
			break;
		}
	}
	/**
	 * Uploads the image file at picPath on a background thread, then shows a toast for the result.
	 * The map built here is not passed to the upload.
	 */
	private void updateUserface(final String picPath) {
		System.out.println("====updateUserface==");
		final String imgUrl=Config.baseUrl+Config.url_userface;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("user_face", picPath);
		final Activity activity=getActivity(); // taken once: the user may leave before the reply
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				final String json=HttpClientHelper.uploadImage(activity, imgUrl,picPath);
				if (json==null) return; // failed upload: nothing to parse
				final int errNum = JsonParseForErrNum.parseJson(activity, json);
				System.out.println("======个人资料。errNum=="+errNum);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (getActivity()==null) return; // the screen was left
						// On this endpoint 101 means a parameter error and 102 means not logged
						// in; the other endpoints map their numbers differently, so each has its
						// own chain.
						if (errNum==0) {
							Toast.makeText(getActivity(), "修改成功", Toast.LENGTH_SHORT).show();
						}else if(errNum==101){
							Toast.makeText(getActivity(), "参数错误", Toast.LENGTH_SHORT).show();
						}else if (errNum==102) {
							Toast.makeText(getActivity(), "尚未登录", Toast.LENGTH_SHORT).show();
						}else {
							Toast.makeText(getActivity(), "unknow error", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}).start();
	}

	private void getImageFromGallery(Intent data) {
		System.out.println("=======getImageFromGallery=");
		// The URI returned by ACTION_PICK is turned into a file path through the DATA column,
		// since the upload and the decode both need a path.
		Uri selectedImage = data.getData();
		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		// The path comes from the DATA column of the first row, so an empty result fails before
		// cursor.close(). A null cursor or a null path loads nothing.
		Cursor cursor = getActivity().getContentResolver().query(selectedImage,filePathColumn, null, null, null);
		if (cursor==null) return;
		cursor.moveToFirst();
		int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
		picturePath = cursor.getString(columnIndex);
		System.out.println("======picturePath=="+picturePath);
		cursor.close();
		if (picturePath==null) return;
		ImageZip.zipImage(picturePath);
		Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
		iv_pd_avatar.setImageBitmap(bitmap);
		updateUserface(picturePath);
	}
	@Override
	public void onClick(View view) {
		userGendeUrl = Config.baseUrl + Config.url_usergender;
		System.out.println("====userGendeUrl="+userGendeUrl);
		switch (view.getId()) {
		case R.id.textView_cameral:
				getPictureFromCamera();
			break;
		case R.id.textView_galary:
			// The gallery picker queries external images; its result comes back under
			// GET_PIC_FROM_GALLERY.
			Intent i=new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(i, GET_PIC_FROM_GALLERY);//结果在onActivityResult中处理
			break;
		case R.id.textView_cancel:
			alertDialog.dismiss();
			break;
		// The tick and the label change at once, before the server replies, so the screen shows
		// the new gender even if the post fails. The gender dialog stays open until a tick button
		// is tapped.
		case R.id.rl_dialog_male:
			ib_male_dialog.setVisibility(View.VISIBLE);
			if (ib_female_dialog.getVisibility()==View.VISIBLE) {
				ib_female_dialog.setVisibility(View.INVISIBLE);
			}
			tv_pd_sex.setText(textView_male.getText());
			final Map<String, Object> map = new HashMap<String, Object>();
			map.put("user_gender", "1");
			// updateUserGender blocks on its HTTP post, so it is called from a new thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					updateUserGender(userGendeUrl, map);
				}
			}).start();
			break;
		case R.id.rl_dialog_female:
			ib_female_dialog.setVisibility(View.VISIBLE);
			if (ib_male_dialog.getVisibility()==View.VISIBLE) {
				ib_male_dialog.setVisibility(View.INVISIBLE);
			}
			tv_pd_sex.setText(textView_female.getText());
			final Map<String, Object> map_female = new HashMap<String, Object>();
			map_female.put("user_gender", "0");
			new Thread(new Runnable() {
				@Override
				public void run() {
					updateUserGender(userGendeUrl, map_female);
				}
			}).start();
			break;
		case R.id.rl_pd_avatar:
			// A chooser that was built before and is hidden is shown again; otherwise a new one is
			// built.
			if (alertDialog!=null && !alertDialog.isShowing()) {
				alertDialog.show();
			}else {
				alertDialog = new AlertDialog.Builder(getActivity()).create();
				View view_avatar = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_avatar, null);
				// setContentView comes after show() so the custom layout replaces the one
				// AlertDialog sets up when it is first shown.
				alertDialog.show();
				alertDialog.setContentView(view_avatar);
				final Window window = alertDialog.getWindow();
				WindowManager.LayoutParams lp = window.getAttributes();
				// The full width and bottom gravity make the chooser sit along the bottom edge of
				// the screen.
				lp.width = WindowManager.LayoutParams.MATCH_PARENT;
				window.setAttributes(lp);
				window.setGravity(Gravity.BOTTOM);
				textViewCameral = (TextView) view_avatar.findViewById(R.id.textView_cameral);
				textViewGalary = (TextView) view_avatar.findViewById(R.id.textView_galary);
				textViewCancel = (TextView) view_avatar.findViewById(R.id.textView_cancel);
				textViewCameral.setOnClickListener(this);
				textViewGalary.setOnClickListener(this);
				textViewCancel.setOnClickListener(this);
			}
			break;
		case R.id.ll_pd_name:
			final Dialog dialog_name = new Dialog(getActivity());
			dialog_name.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View view_name = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_name, null);
			Button bt_dialog_name = (Button) view_name.findViewById(R.id.bt_dialog_name);
			final EditText et_dialog_name = (EditText) view_name.findViewById(R.id.et_dialog_name);
			dialog_name.show();
			dialog_name.setContentView(view_name);
			final Window window_name = dialog_name.getWindow();
			window_name.setGravity(Gravity.TOP);
			WindowManager.LayoutParams lp_name = window_name.getAttributes();
			lp_name.width = WindowManager.LayoutParams.MATCH_PARENT;
			// With TOP gravity, y moves the dialog 200 pixels down from the top edge.
			lp_name.y=200;
			window_name.setAttributes(lp_name);
			bt_dialog_name.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The keyboard is closed using the EditText's window token, which is valid only
					// until the dialog is dismissed.
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(et_dialog_name.getWindowToken(), 0);
					dialog_name.dismiss();
					// The name on screen changes right away; the post runs afterwards and only a
					// toast shows its outcome.
					tv_pd_name.setText(et_dialog_name.getText());
					updateNickname(et_dialog_name); // 发送网络请求
				}
			});
			// The field starts with the name currently shown, so an unchanged submit sends the
			// same name back.
			et_dialog_name.setText(tv_pd_name.getText());
			break;
		case R.id.ll_pd_sex:
			dialog_sex = new Dialog(getActivity());
			dialog_sex.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View view_sex = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_sex, null);
			ib_male_dialog = (ImageButton) view_sex.findViewById(R.id.ib_male_dialog);
			ib_female_dialog = (ImageButton) view_sex.findViewById(R.id.ib_female_dialog);
			textView_male = (TextView) view_sex.findViewById(R.id.textView_male);
			textView_female = (TextView) view_sex.findViewById(R.id.textView_female);
			RelativeLayout rl_dialog_male = (RelativeLayout) view_sex.findViewById(R.id.rl_dialog_male);
			RelativeLayout rl_dialog_female = (RelativeLayout) view_sex.findViewById(R.id.rl_dialog_female);
			// The tick starts on male only when the shown text equals the male label; any other
			// text, even empty, ticks female.
			if (tv_pd_sex.getText().toString().equals(textView_male.getText().toString())) {
				ib_male_dialog.setVisibility(View.VISIBLE);
				ib_female_dialog.setVisibility(View.INVISIBLE);
			}else {
				ib_female_dialog.setVisibility(View.VISIBLE);
				ib_male_dialog.setVisibility(View.INVISIBLE);
			}
			dialog_sex.show();
			dialog_sex.setContentView(view_sex);
			final Window window_sex = dialog_sex.getWindow();
			window_sex.setGravity(Gravity.TOP);
			WindowManager.LayoutParams lp_sex = window_sex.getAttributes();
			lp_sex.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp_sex.y=200;
			window_sex.setAttributes(lp_sex);
			rl_dialog_male.setOnClickListener(this);
			rl_dialog_female.setOnClickListener(this);
			// Tapping a tick only closes the dialog. Tapping a row goes to this fragment's
			// onClick, which switches the tick and posts the change.
			ib_male_dialog.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog_sex.dismiss();
				}
			});
			ib_female_dialog.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog_sex.dismiss();
				}
			});
			break;
		case R.id.ll_pd_birth:
			String dateStyle = tv_pd_birth.getText().toString();
			// The picker opens on the date now shown and writes the chosen date into tv_pd_birth.
			DatePickDialogUtils datePickDialogUtils = new DatePickDialogUtils(getActivity(), dateStyle);
			datePickDialogUtils.dateTimePicKDialog(getActivity(), tv_pd_birth);
			break;
		case R.id.ll_pd_time:
			// 加载生辰时刻
			final String[] PLANETS = getResources().getStringArray(R.array.dialog_pd_time);
			// mContext is set in onCreate and is needed below to inflate the wheel.
			if (mContext==null) {
				Toast.makeText(getActivity(), "出错了！", Toast.LENGTH_SHORT).show();
				return;
			}
			View view_time = LayoutInflater.from(mContext).inflate(R.layout.wheel_view,null);
			WheelView wv_dialog_time = (WheelView) view_time.findViewById(R.id.wheel_view_wv);
			wv_dialog_time.setOffset(2);
			wv_dialog_time.setSeletion(2);  // 设置滑动到指定下标
			wv_dialog_time.setItems(Arrays.asList(PLANETS));  // 要显示的数据源。
			wv_dialog_time.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
				@Override
				public void onSelected(int selectedIndex, String item) {
					super.onSelected(selectedIndex, item);
					mItem=item;
					// The number posted is the wheel index minus one. The load code reads a stored
					// number n as array entry n-1.
					birthTime=selectedIndex-1;
					System.out.println("====birthTime.selectedIndex="+selectedIndex+",item="+item);
				}
			});
			new AlertDialog.Builder(getActivity())
				.setView(view_time) 
				.setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override 
					public void onClick(DialogInterface dialogInterface, int i) {
						// The OK button shows and posts the last item the wheel reported, with its
						// index.
						tv_pd_time.setText(mItem);
						// 把选中的时辰序号提交到服务器
						final String birthTimeUrl = Config.baseUrl+Config.url_userbirthtime;
						final Map<String, Object> map = new HashMap<String, Object>();
						// The value is sent as an Integer, not a String, unlike the gender post.
						map.put("user_birth_time", birthTime);
						final Activity activity=getActivity(); // taken once: the user may leave before the reply
						new Thread(new Runnable() {
							@Override
							public void run() {
								// A null body skips parsing and shows no toast.
								byte[] doPostSubmitWithCookie = HttpClientHelper.doPostSubmitWithCookie(activity, birthTimeUrl,map );
								if (doPostSubmitWithCookie!=null) {
									final String responseBirthTime = new String(doPostSubmitWithCookie);
									final int errNum = JsonParseForErrNum.parseJson(activity, responseBirthTime);
									activity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											if (getActivity()==null) return; // the screen was left
											if (errNum==0) {
												Toast.makeText(getActivity(), "修改成功", Toast.LENGTH_SHORT).show();
											}else if (errNum==101) {
												Toast.makeText(getActivity(), "参数错误", Toast.LENGTH_SHORT).show();
											}else if (errNum==102) {
												Toast.makeText(getActivity(), "尚未登录", Toast.LENGTH_SHORT).show();
											}else if (errNum==103) {
												Toast.makeText(getActivity(), "不能为空", Toast.LENGTH_SHORT).show();
											}else if (errNum==104) {
												Toast.makeText(getActivity(), "参数值错误", Toast.LENGTH_SHORT).show();
											}else {
												Toast.makeText(getActivity(), "unknow error", Toast.LENGTH_SHORT).show();
											}
										}
									});
								}
							}
						}).start();
					}
				}).show();
			break;
		case R.id.ll_pd_area:
			Intent intent=new Intent(getActivity(), AreaDialogActivity.class);
			// If the area request has not finished or has failed, the extra is null.
			intent.putExtra("data", cityInfos);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	/**
	 * Posts the gender map and toasts the result on the UI thread. It blocks, so callers run it on
	 * a worker thread. It does nothing for a null or empty body.
	 */
	private void updateUserGender(String userGendeUrl,Map<String, Object> map) {
		final Activity activity=getActivity(); // taken once: the user may leave before the reply
		byte[] doPostSubmitWithCookie = HttpClientHelper.doPostSubmitWithCookie(activity, userGendeUrl, map);
		System.out.println("======updateUserGender.bytes=="+doPostSubmitWithCookie );
		if (doPostSubmitWithCookie!=null && doPostSubmitWithCookie.length>0) {
			final String response = new String(doPostSubmitWithCookie);
			final int errNum = JsonParseForErrNum.parseJson(activity, response);
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (getActivity()==null) return; // the screen was left
					if (errNum==0) {
						Toast.makeText(getActivity(), "修改成功", Toast.LENGTH_SHORT).show();
					}else if (errNum==101) {
						Toast.makeText(getActivity(), "尚未登录", Toast.LENGTH_SHORT).show();
					}else if (errNum==102) {
						Toast.makeText(getActivity(), "未作任何修改", Toast.LENGTH_SHORT).show();
					}else if (errNum==103) {
						Toast.makeText(getActivity(), "非法参数", Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(getActivity(), "unknow error", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}
	private void updateNickname(final EditText et_dialog_name) {
		final String nickNameUrl = Config.baseUrl + Config.url_nickname;
		final Map<String, Object> map = new HashMap<String, Object>();
		// The text is read here on the UI thread, before the thread starts, so later edits to the
		// field do not change what is sent.
		map.put("nick_name", et_dialog_name.getText().toString());
		final Activity activity=getActivity(); // taken once: the user may leave before the reply
		new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] bytes = HttpClientHelper.doPostSubmitWithCookie(activity, nickNameUrl, map);
				// A null body becomes "", and the length check below then skips parsing and shows
				// no toast.
				String nickString = bytes != null ? new String(bytes) : "";
				System.out.println("====nickString=="+nickString);
				if (nickString.length()>0) {
					final int errNum = JsonParseForErrNum.parseJson(activity, nickString);
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (getActivity()==null) return; // the screen was left
							if (errNum==0) {
								Toast.makeText(getActivity(), "修改成功", Toast.LENGTH_SHORT).show();
							}else if (errNum==101) {
								Toast.makeText(getActivity(), "尚未登录", Toast.LENGTH_SHORT).show();
							}else if (errNum==102) {
								Toast.makeText(getActivity(), "昵称不能为空", Toast.LENGTH_SHORT).show();
							}else if (errNum==103) {
								Toast.makeText(getActivity(), "未作任何修改", Toast.LENGTH_SHORT).show();
							}else {
								Toast.makeText(getActivity(), "unknow error", Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
			}
		}).start();
	}
	/**
	 * Creates an empty target file and asks the camera app to write into it through EXTRA_OUTPUT.
	 * onActivityResult later checks that file's length.
	 */
	private void getPictureFromCamera() {
		Intent intent=new Intent();
		intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		// The name is the capture time as a 14-digit yyyyMMddHHmmss string plus ".jpg", so two
		// photos taken within the same second use the same file.
		SimpleDateFormat date = new SimpleDateFormat("yyyyMMddHHmmss");//以当前时间为照片命名依据
		Date curDate=new Date(System.currentTimeMillis());
		String strDate = date.format(curDate);
		
		// The file goes on external storage when it is mounted, and in the app cache folder
		// otherwise.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			mFile = new File(Environment.getExternalStorageDirectory(),strDate+ ".jpg");
		} else {
			mFile = new File(getActivity().getCacheDir().getAbsolutePath(),strDate+ ".jpg");
			System.out.println("=============getActivity().getCacheDir().getAbsolutePath()===="+getActivity().getCacheDir().getAbsolutePath());
		}
		if (!mFile.exists()) {
			try {
				// A failure here is only printed; the URI is still built and the camera is still
				// started.
				mFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		uri = Uri.fromFile(mFile);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(intent, GET_PIC_FROM_CAMERA);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
	}
	
	private void getaddressinfo() {
		String areaUrl=Config.baseUrl+Config.url_area;
		//直接获取全局的请求管理器。
		RequestQueue requestQueue=BaseApplication.getRequestQueue();
        // The success listener only stores the raw body for the area picker and updates no view.
        StringRequest stringRequest=new StringRequest(areaUrl,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
              cityInfos=response;
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //如果请求失败，提示失败。
                if (getActivity()==null) return; // the screen was left
                Toast.makeText(getActivity(),"失败了：",Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(stringRequest);   //提交网络请求
	}
}
