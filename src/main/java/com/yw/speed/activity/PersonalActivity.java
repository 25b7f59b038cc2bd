/*
 * Shows the user's account details and lets them replace the avatar image. getdate clears the four
 * text fields and asks AccountInfo for a refresh; its callback fills the fields on code 1 or marks
 * them failed, and on a manual refresh it also stops the spinning refresh icon and makes it
 * clickable again. Tapping the avatar opens a bottom popup offering the album or the camera.
 * Either result comes back to onActivityResult, which hands a file path to ClipImageActivity; the
 * cropped file path it returns is decoded into the avatar. The request codes 1, 2 and 3 chain
 * these steps together.
 */
package com.yw.speed.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.yw.speed.AccountInfo;
import com.yw.speed.R;
import com.yw.speed.testspeed.util.Net;
import com.yw.speed.testspeed.util.ShowUtil;

import java.io.File;
import java.io.FileNotFoundException;

public class PersonalActivity extends Activity implements View.OnClickListener{

	private ImageView btn_back, btn_update;
	
	private TextView tvAccount;
	private TextView tvCity;
	private TextView tvIp;
	private TextView tvMB;
	private RotateAnimation rotateAnimation;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_mian);
		
		findId();
		// The first load passes true, so it runs without the spin animation and without touching
		// the refresh button's clickable state.
		getdate(true);
	}
	
	private void findId(){
		btn_back = (ImageView)findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		btn_update = (ImageView)findViewById(R.id.btn_update);
		btn_update.setOnClickListener(this);
		head = (ImageView)findViewById(R.id.person_head);
		head.setOnClickListener(this);
		
		tvAccount = (TextView)findViewById(R.id.account);
		tvCity = (TextView)findViewById(R.id.city);
		tvIp = (TextView)findViewById(R.id.ip);
		tvMB = (TextView)findViewById(R.id.mb);
		
		
	}
	
	
	private ImageView head;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_update:
			// Disabling the button blocks repeated refreshes; getdate enables it again, either at
			// once when there is no network or from the refresh callback.
			btn_update.setClickable(false);
			getdate(false);
			break;
		case R.id.person_head:
			popupWindow();
			break;
		default:
			break;
		}
		
	}

	
	  /**
	   * isfirst separates the initial load from a manual refresh. Only a manual refresh animates
	   * the refresh icon and has its clickable state restored afterwards.
	   */
	  public void getdate(boolean isfirst){
		int type = Net.getNetworkState(this);
	        // A network state of 0 is handled as offline: a hint toast is shown and no refresh is
	        // requested.
	        if (type == 0) {
	        	ShowUtil.showToast(this, R.string.hint_nonet);
	        	if(!isfirst)
	        		btn_update.setClickable(true);
	        }else {
	        	if(!isfirst){
		            // This spins the icon 720 degrees around its centre every 1500 ms at constant
		            // speed, which is two turns per cycle, and repeats until the callback cancels
		            // it.
		            rotateAnimation = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		            rotateAnimation.setDuration(1500);
		            rotateAnimation.setInterpolator(new LinearInterpolator());
		            rotateAnimation.setFillAfter(true);
		            rotateAnimation.setRepeatCount(Animation.INFINITE);
		            rotateAnimation.setStartOffset(0);
		            btn_update.startAnimation(rotateAnimation);        		
	        	}
	        	// Fields are blanked before the request, so old values are not shown while the new
	        	// ones load.
	        	tvAccount.setText("");
	        	tvCity.setText("");
	        	tvIp.setText("");
	        	tvMB.setText("");
	        	AccountInfo.getInstance().refresh(new AccountInfo.RefreshChange() {
	        		@Override
	        		public void refreshResult(int code, AccountInfo accountInfo) {
	        			// Only code 1 counts as success; any other code shows a toast and puts the
	        			// failure text in all four fields.
	        			if(code == 1){
	        				if(accountInfo.getAccount()!=null && !accountInfo.getAccount().equals("")){
	        		        	tvAccount.setText(accountInfo.getAccount());
	        				}else{
	        					tvAccount.setText("未知");
	        				}
	        	        	tvCity.setText(accountInfo.getCity());
	        	        	tvIp.setText(accountInfo.getIp());
	        	        	try{
	        	        		// For example, "20" shows as 20Mb, while "0", a negative number, a
	        	        		// non-numeric string or a null value all show the fallback text.
	        	        		int int_mb = Integer.parseInt(accountInfo.getMB());
	        	        		if(int_mb <= 0){
	        	        			tvMB.setText("未知");
	        	        		}else{
	        	        			tvMB.setText(int_mb+"Mb");
	        	        		}
	        	        	}catch(Exception e){
	        	        		tvMB.setText("未知");
	        	        	}
	        			}else{
	        				Toast.makeText(PersonalActivity.this, "查询失败,请重新刷新", 3000).show();
		        			tvAccount.setText("失败");
		        			tvCity.setText("失败");
		        			tvIp.setText("失败");
		        			tvMB.setText("失败");
	        			}
	        			// rotateAnimation exists only when isfirst was false, so cancel is guarded by
	        			// the same flag.
	        			if(!isfirst){
	        				btn_update.setClickable(true);
	        				rotateAnimation.cancel();
	        			}
	        		}
				});
	        }
	    }
	
	
	
	
	
	

	private PopupWindow pWindow;
    private void popupWindow(){
        // The activity window is dimmed to 60 percent opacity while the popup is open; the dismiss
        // listener set below restores full opacity.
        setAlpha(0.6f);
        pWindow = new PopupWindow(this);
        View view= LayoutInflater.from(this).inflate(R.layout.personal_pupowindow_layout, null);
        pWindow.setWidth(LayoutParams.MATCH_PARENT);
        pWindow.setHeight(LayoutParams.WRAP_CONTENT);
        // A transparent background together with setOutsideTouchable(true) lets taps outside the
        // popup close it, and closing it runs the dismiss listener.
        pWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        pWindow.setOutsideTouchable(true);
        pWindow.setTouchable(true);
        
        pWindow.setContentView(view);
        
        view.findViewById(R.id.albumBtn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				albumEnter();
				pWindow.dismiss();
			}
		});
        
        view.findViewById(R.id.captureBtn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				captureEnter();
				pWindow.dismiss();
			}
		});
        
        // The popup is anchored to the view with id prant and placed at the bottom edge of the
        // screen.
        pWindow.showAtLocation((View) findViewById(R.id.prant),Gravity.BOTTOM, 0, 0);
       
        pWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setAlpha(1.0f);
            }
        });
    }
    /**
     * The alpha change is written into the window's own layout attributes. Calling setLayout with
     * the unchanged width and height makes the window apply the updated attributes.
     */
    private void setAlpha(float alpha) {
        Window mWindow = getWindow();
        mWindow.getAttributes().alpha = alpha;
        mWindow.setLayout(mWindow.getAttributes().width, mWindow.getAttributes().height);
        
    }
    private final int START_ALBUM_REQUESTCODE = 1;
    
    /**
     * The first attempt is a generic content picker for images. If no app handles it, an
     * ACTION_PICK on the external image store is tried with the same request code, so both routes
     * reach the same branch of onActivityResult.
     */
    private void albumEnter(){
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
            intent.setType("image/*");
            startActivityForResult(intent, START_ALBUM_REQUESTCODE);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            try {
                // fall back to picking from the external image store
                Intent intent = new Intent(Intent.ACTION_PICK, null);  
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");  
                startActivityForResult(intent, START_ALBUM_REQUESTCODE);
                
            } catch (Exception e2) {
                e.printStackTrace();
            }
        }
    }
    
    private final int CAMERA_WITH_DATA =2;
    
    public static final String TMP_PATH = "clip_temp.jpg";
    
    private void captureEnter(){
        Intent intent = new Intent(); 
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE); 
        // The camera is told to write the full image to clip_temp.jpg in the external storage
        // root. onActivityResult rebuilds that same path instead of reading the returned intent,
        // so both places must use TMP_PATH.
        intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(Environment.getExternalStorageDirectory(),TMP_PATH)));
        startActivityForResult(intent, CAMERA_WITH_DATA); 
    }
    private final int CROP_RESULT_CODE =3;
    @Override  
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) { 
        // Cancelled or failed results are ignored.
        if(resultCode == RESULT_OK){
            switch (requestCode) {
            case START_ALBUM_REQUESTCODE:
                // Album results carry a content or file URI in data, and getFilePath turns it into
                // a filesystem path for the crop screen.
                startCropImageActivity(getFilePath(data.getData()));
                break;
            case CAMERA_WITH_DATA:
                startCropImageActivity(Environment.getExternalStorageDirectory()+"/"+TMP_PATH);
                break;
            case CROP_RESULT_CODE:
            			// ClipImageActivity returns the path of the cropped file in the crop_image
            			// extra, and that file is decoded straight into the avatar view.
            			String  path = data.getStringExtra("crop_image");
            			Bitmap photo = BitmapFactory.decodeFile(path);
            			head.setImageBitmap(photo);
                break;
            }
        }
    }
    /**
     * The source path goes in the path extra, and the CROP_RESULT_CODE request code routes the
     * cropped result back to onActivityResult.
     */
    private void startCropImageActivity(String path){
    	Intent intent=new Intent(this,ClipImageActivity.class);
        intent.putExtra("path", path);
        this.startActivityForResult(intent,CROP_RESULT_CODE);
    }
    
    /**
     * A file URI already holds the path. Other schemes are looked up through the content resolver,
     * and a FileNotFoundException from that lookup leaves the result null.
     */
    public String getFilePath(Uri mUri) {  
        String path = null;  
        try {  
            if (mUri.getScheme().equals("file")) {  
                path = mUri.getPath();  
            } else {  
                path = getFilePathByUri(mUri);  
            }  
        } catch (FileNotFoundException e) {  
        }  
        return path;  
    }
 
    /**
     * The whole URI row is queried with no projection, and only the first row is read.
     */
    private String getFilePathByUri(Uri mUri) throws FileNotFoundException {  
        ContentResolver cr = getContentResolver();  
        Cursor cursor = cr.query(mUri, null, null, null, null);  
        try {
            cursor.moveToFirst();  
            // The file path is the media store's data column of the first row.
            return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));  
        } finally {
            // The cursor is closed in finally, so it is released whether or not the column lookup
            // throws.
            cursor.close();
        }
    } 
}
