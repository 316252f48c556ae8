package app.alert.land.view;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import app.common.AppUtils;
import app.common.AppSettings;

import tw.com.alrivia.outpack.R;

public class HelpView extends LinearLayout {

	public LayoutInflater inflater;
	public Context context ;
	public Dialog dialog;
	
    public HelpView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
	        this.context = context;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			inflater.inflate(R.layout.layout_help, this);
			ImageButton btnClose = (ImageButton) findViewById(R.id.btnHelpCloseSetting);
			btnClose.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (dialog != null) {
						dialog.dismiss();
					}
				}
			});
			Button btnOnlineHelp = (Button) findViewById(R.id.btnGoOnLineHelp);
			btnOnlineHelp.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
	
					try {
						AppSettings.externalLaunch = true;
						context.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("https://guide.example/online-guide")));
					} catch (Exception e) {
						AppSettings.externalLaunch = false;
					}
				}
			});
			
			btnOnlineHelp = (Button) findViewById(R.id.btnGoOnLineHelpForCn);
			btnOnlineHelp.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					try {
						AppSettings.externalLaunch = true;
						context.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("https://guide.example/online-guide")));
					} catch (Exception e) {
						AppSettings.externalLaunch = false;
					}
				}
			});

			Button btnFbFans = (Button) findViewById(R.id.btnGoFbFans);
			btnFbFans.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					openFacebookPage();
				}
			});
			
			btnOnlineHelp = (Button) findViewById(R.id.btnXiaomi);
			btnOnlineHelp.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					try {
						AppSettings.externalLaunch = true;
						context.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("https://guide.example/xiaomi")));
					} catch (Exception e) {
						AppSettings.externalLaunch = false;
					}
				}
			});
			
			btnOnlineHelp = (Button) findViewById(R.id.btnHuawei);
			btnOnlineHelp.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					try {
						AppSettings.externalLaunch = true;
						context.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("https://guide.example/huawei")));
					} catch (Exception e) {
						AppSettings.externalLaunch = false;
					}
				}
			});
	
			btnOnlineHelp = (Button) findViewById(R.id.btnOPPO);
			btnOnlineHelp.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					try {
						AppSettings.externalLaunch = true;
						context.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("https://guide.example/oppo")));
					} catch (Exception e) {
						AppSettings.externalLaunch = false;
					}
				}
			});
        } catch (Exception e) {
		}
    }
    
    private void openFacebookPage() {
		try {
			Uri uri;
			try {
				context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
				uri = Uri.parse("fb://facewebmodal/f?href=" + "https://fanpage.example/");
			} catch (PackageManager.NameNotFoundException e) {
				uri = Uri.parse("https://fanpage.example/");
			}
			
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			AppSettings.externalLaunch = true;
			context.startActivity(intent);
			
		} catch (ActivityNotFoundException e) {
			AppSettings.externalLaunch = false;
			AppUtils.showMessageDialog(context, 
					AppUtils.desDecrypt(""));
		} catch (Exception e) {
			AppSettings.externalLaunch = false;
		}
	}
    public void setDialog(Dialog dialog) {
    	try {
			this.dialog = dialog;
		} catch (Exception e) {
		}
	}
}
