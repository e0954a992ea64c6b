/*
 * Collects an authorization request: a phone number checked by an SMS code, plus a photo from the
 * camera or gallery. sendVersionCode validates the number and asks the server for a code. A
 * positive result is kept as the expected code, together with the phone it was sent to, and starts
 * a 60-second countdown on the resend button. Photo choice goes through startActivityForResult,
 * and onActivityResult stores the image path in picturePath. send checks the photo, the code and
 * the phone, then uploads the terminalId extra, phone and photo path. A result of 0 opens
 * ActivityMain and closes this screen.
 */
package cn.zendenor.car.components;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brarano.fht.R;
import cn.zendenor.car.components.base.ActivityBase;
import cn.zendenor.car.http.Bean.HttpBeanBase;
import cn.zendenor.car.http.async.HttpListener;
import cn.zendenor.car.http.async.HttpSendAuthAsyncTask;
import cn.zendenor.car.http.async.HttpVerfyCodeAsyncTask;
import cn.zendenor.car.utils.android.ActivityUtils;
import cn.zendenor.car.utils.android.BitMapUtils;
import cn.zendenor.car.utils.android.NetUtils;
import cn.zendenor.car.utils.dialog.CameraSendDialog;
import cn.zendenor.car.utils.dialog.DialogUtils;

import java.io.File;

public class ActivityAuthSend extends ActivityBase implements View.OnClickListener
{
	/**
	 * Request codes that onActivityResult uses to tell a camera result from a gallery result.
	 */
	public static final int Request_Code_Camera = 4;
	public static final int Request_Code_Select_Photo = 2;
	
	Button mSendBt;
	ImageView mImageIv;
	EditText mPhoneEt;
	EditText mVersionCodeEt;
	private TextView mSendVersionCodeBt;
	private ValueAnimator mAnimator;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_layout);
		initView();
		initListener();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	/**
	 * Stays 0 until a code arrives. Before that, mSendPhone is null, so the phone check in send
	 * always fails.
	 */
	int mSendVersionCode;
	// The phone the code was sent to: the code verifies only that number.
	String mSendPhone;
	public void sendVersionCode(View view)
	{
		String phone=mPhoneEt.getEditableText().toString().trim();
		// Requires exactly 11 digits: "12345678901" passes, while a 10-digit number, spaces or a
		// leading "+" are rejected.
		if(!phone.matches("\\d{11}"))
		{
			toast("手机号格不正确");
			return;
		}
		if(!NetUtils.isConnected(this))
		{
			toast("无网络连接");
			return;
		}
		new HttpVerfyCodeAsyncTask(this, new HttpListener() {
			@Override
			public void httpLoad(Object obj) {
				if(obj==null)
				{
					toast("失败");
				}else{
					// The task reports an error as a negative number, a send failure as 0, and
					// otherwise the code value itself.
					int result=(Integer)obj;
					if(result<0)
					{
						toast("网络出错");
					}else if(result==0){
						toast("发送失败");
					}else{
						mSendVersionCode=result;
						mSendPhone=phone;
						log("mSendVersionCode:"+mSendVersionCode);
						startTimeFor60();
					}
				}
			}
			
		}).execute(phone);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		if(mAnimator!=null)
		{
			// Cancelling a ValueAnimator also fires onAnimationEnd, so the resend button is
			// enabled again when the screen stops mid-countdown.
			mAnimator.cancel();
		}
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		DialogUtils.dismiss();
	}
	
	private void startTimeFor60()
	{
		// The value falls from 60 to 0 over 60000 ms with the linear interpolator below, so the
		// label drops by about one each second and shows the resend text at 0.
		mAnimator=ValueAnimator.ofInt(60, 0);
		mAnimator.setDuration(60000);
		mAnimator.setInterpolator(new TimeInterpolator(){		
			@Override
			public float getInterpolation(float input) {
				return input;
			}});
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				Integer value=(Integer) animation.getAnimatedValue();
				if(value==0)
				{
					mSendVersionCodeBt.setText("重发");
				}else{
					mSendVersionCodeBt.setText(value+"秒");
				}
			}
			
		});
		mAnimator.addListener(new AnimatorListenerAdapter(){
			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
				mSendVersionCodeBt.setEnabled(false);
			}
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				mSendVersionCodeBt.setEnabled(true);
			}
			
		});
		mAnimator.start();
	}
	
	/**
	 * Null until a photo is loaded; send refuses to upload without it.
	 */
	private String picturePath;
	public void send(View view)
	{
		if(picturePath==null)
		{
			toast("请先拍照/选择图片");
			return;
		}
		String s=mVersionCodeEt.getText().toString().trim();
		// Also rejects a single character, not only empty input.
		if(s.length()<2)
		{
			toast("验证码不能为空");
			return;
		}
		String terminal = getIntent().getStringExtra("terminalId");
		String phone = mPhoneEt.getText().toString().trim();
		// The comparison is on the decimal string of the stored int, so a code of 4821 needs
		// exactly "4821". Changing the phone after the code was sent also fails this check.
		if(!s.equals(String.valueOf(mSendVersionCode))||!phone.equals(mSendPhone))
		{
			toast("验证码不正确");
			return;
		}
		new HttpSendAuthAsyncTask(this, new HttpListener() {
			@Override
			public void httpLoad(Object obj) {
				if(obj==null)
				{
					toast("上传失败");
				}else{
					HttpBeanBase bean=(HttpBeanBase)obj;
					toast(bean.getResultStr());
					// Only result 0 leads on; any other result just shows the server's message.
					if(bean.getResult()==0)
					{
						goToMain();
					}
				}
			}
		}).execute(terminal,phone,picturePath);
	}
	
	/**
	 * finish() removes this screen, so Back from the main activity does not return here.
	 */
	private void goToMain()
	{
		Intent intent = new Intent(this, ActivityMain.class);
		ActivityUtils.startActivity(this, intent);
		finish();
	}
	
	private void initListener()
	{
		mImageIv.setOnClickListener(this);
	}
	
	private void initView()
	{
		mImageIv = (ImageView) findViewById(R.id.camera_send_iv);
		mSendBt = (Button) findViewById(R.id.camera_send_bt);
		mPhoneEt=(EditText) findViewById(R.id.CameraSendPhone);
		mVersionCodeEt = (EditText) findViewById(R.id.CameraSendVersionCode);
		mSendVersionCodeBt = (TextView) findViewById(R.id.CameraSendBt);
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		switch (id)
		{
		case R.id.camera_send_iv:
			showSelectCameraDialg();
			break;
		default:
			break;
		}
	}
	
	private void showSelectCameraDialg()
	{
		// The first listener opens the camera and the second opens the gallery.
		CameraSendDialog.showSelect(this, new View.OnClickListener ()
		{
			@Override
			public void onClick(View v)
			{
				log("拍照");
				showCamera();
			}
		}, 
		new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				log("从相册选择");
				showPickPhoto();
			}
		});
		
	}
	
	// Where the camera is asked to save the photo; it becomes picturePath once the photo is taken.
	private String cameraPath;
	/**
	 * The camera writes to the EXTRA_OUTPUT file, and its result intent may carry no data. For
	 * that reason the path is remembered in cameraPath, and onCameraResult reads the file from
	 * there.
	 */
	void showCamera()
	{
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		
		//拍照保存为照片
		File picture = new File(BitMapUtils.getCameraPath(), System.currentTimeMillis() + ".jpg");
		cameraPath = picture.getAbsolutePath();
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(picture));
		ActivityUtils.startActivityForResult(this, intent, Request_Code_Camera);
	}
	
	void showPickPhoto()
	{
		Intent photo = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		ActivityUtils.startActivityForResult(this, photo, Request_Code_Select_Photo);
	}
	
	/**
	 * Only RESULT_OK is handled, so a cancelled pick or capture leaves picturePath unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		log("onActivityResult:"+requestCode+","+resultCode);
        if( resultCode == Activity.RESULT_OK) 
        { 
        	switch (requestCode)
			{
			case Request_Code_Select_Photo:
				if(data!=null)
				{
					onSelectPhoneResult(data);
				}
				break;
			case Request_Code_Camera:
				onCameraResult(data);
			default:
				break;
			}
            super.onActivityResult(requestCode, resultCode, data);
        }
	}
	
	/**
	 * Looks up the picked content URI's MediaStore DATA column to get a file path that send can
	 * upload. If the query returns no rows, picturePath keeps its old value.
	 */
	void onSelectPhoneResult(Intent data)
	{
		Uri selectedImage = data.getData();  
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(selectedImage, 
         filePathColumn, null, null, null);  
        if(cursor.moveToNext())
        {
	        cursor.moveToFirst();  
	        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);  
	        picturePath = cursor.getString(columnIndex);  
	        cursor.close();  
	        mImageIv.setImageBitmap(BitmapFactory.decodeFile(picturePath));
        }
        
	}
	
	/**
	 * picturePath is set only after the bitmap has loaded. If loading throws, picturePath becomes
	 * null, and send then asks for a photo again.
	 */
	void onCameraResult(Intent intent)
	{
		if (cameraPath == null)
		{
			return;
		}
		try
		{
			File file = new File(cameraPath);
			Bitmap bm=BitMapUtils.getBDBySDFilePath(file);
			mImageIv.setImageBitmap(bm);
			picturePath = cameraPath;
		} catch (Exception e)
		{
			e.printStackTrace();
			picturePath = null;
		}
		
	}
}
