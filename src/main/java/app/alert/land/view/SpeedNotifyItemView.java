/*
 * Inflates an editor for one speed-notification entry, loads an ExtendedAlertSettings object into
 * its fields and radio groups, and writes the user's choices straight back into that same object
 * as they are made. A caller creates the view, calls bindSettings with the entry, then calls
 * setDialog so that OK and Cancel can close the host dialog; confirmed then reports which button
 * ended it. The audio group switches between tone mode (level 1, with label naming a raw tone
 * resource) and speech mode (level 0 for default speed, level 2 with label holding a typed speed).
 * Cancel only clears confirmed and does not undo edits the listeners have already written into
 * settings.
 */
package app.alert.land.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import app.alert.model.ExtendedAlertSettings;
import app.common.AppSettings;
import app.common.AppUtils;
import app.common.MessageUtils;

import tw.com.alrivia.outpack.R;

public class SpeedNotifyItemView extends LinearLayout {
	public Context context;
	public LayoutInflater inflater;
	public EditText speedInput;
	public Dialog dialog;
	public RadioGroup repeatGroup;
	public RadioButton repeatYesButton;
	public RadioButton repeatNoButton;
	
	public RadioGroup audioGroup;
	public RadioButton audioToneButton;
	public RadioButton audioTtsButton;
	
	public RadioGroup ttsGroup;
	public RadioButton ttsDefaultButton;
	public RadioButton ttsUserButton;
	public EditText ttsSpeedInput;
	
	public RadioGroup toneGroup;
	public RadioButton tone1Button;
	public RadioButton tone2Button;
	public RadioButton tone3Button;
	public RadioButton tone4Button;
	public RadioButton tone5Button;
	public RadioButton tone6Button;
	/**
	 * Caller-owned entry that every listener mutates in place; bindSettings must set it before the
	 * user touches any control.
	 */
	public ExtendedAlertSettings settings;
	public int position;
	/**
	 * Starts false; OK sets it true and Cancel sets it false, and the caller reads it after the
	 * dialog closes.
	 */
	public boolean confirmed = false;
	
	
	public SpeedNotifyItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		try
		{
			this.context = context;
			inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Without an inflater the view stays empty and every widget field stays null.
			if(inflater == null) return;
			
			// Inflating with this view as root attaches the layout's children here, so the
			// findViewById calls below search them.
			inflater.inflate(R.layout.lay_speed_notify_item_set, this);
			
			Button btnCancel = (Button)this.findViewById(R.id.btnSpNfyEditCancel);
			btnCancel.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					confirmed = false;
					if(dialog != null)
						dialog.dismiss();
				}
			});
			
			Button btnOk = (Button)this.findViewById(R.id.btnSpNfyEditOk);
			btnOk.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The speed box value goes into settings.mode. A box holding "12a" or nothing
					// makes parseInt throw, the toast is shown and the dialog stays open so the
					// user can correct it.
					confirmed = true;
					try
					{
						settings.mode = Integer.parseInt(speedInput.getText().toString());
					}
					catch(Exception ex)
					{
						MessageUtils.showToast("I4ZmT9RQNH3XiWsqbgBVw6rkHWkIHoiX983wQAjCi1Y=", context, Toast.LENGTH_SHORT);
						return;
					}
					// For user-speed speech (level 2), the typed text is copied into label on OK,
					// which picks up edits made after the radio choice, because ttsListener only
					// reads the box when the selection changes.
					if(settings.level == 2)
					{
						settings.label = ttsSpeedInput.getText().toString();
					}
					
					if(dialog != null)
						dialog.dismiss();
				}
			});
			
			speedInput = (EditText)this.findViewById(R.id.edtSpeedNtyItemSpeed);
			repeatGroup = (RadioGroup)findViewById(R.id.grdoSpNfyRepeatMode);
			// Choosing repeat also checks the tone audio option, which through audioListener
			// resets the tone to the first one; choosing no repeat only clears loop.
			repeatGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId)
				{
					if(checkedId == R.id.rdoSpNfyRepeatYes)
					{
						audioToneButton.setChecked(true);
						settings.loop = true;
					}
					else if(checkedId == R.id.rdoSpNfyRepeatNo)
					{
						settings.loop = false;
					}
				}
			});
			
			repeatYesButton = (RadioButton)findViewById(R.id.rdoSpNfyRepeatYes);
			repeatNoButton = (RadioButton)findViewById(R.id.rdoSpNfyRepeatNo);
			
			audioGroup = (RadioGroup)findViewById(R.id.grdoSpNfyAudio);
			// Field initializers run before this constructor body, so the listener fields are
			// already non-null here.
			audioGroup.setOnCheckedChangeListener(audioListener);
			audioToneButton = (RadioButton)findViewById(R.id.rdoSpNfyAudioTone);
			audioTtsButton = (RadioButton)findViewById(R.id.rdoSpNfyAudioTTS);
			
			ttsGroup = (RadioGroup)findViewById(R.id.grdoSpNfyTTS);
			ttsGroup.setOnCheckedChangeListener(ttsListener);
			ttsDefaultButton = (RadioButton)findViewById(R.id.rdoSpNfyTtsSpeedDef);
			ttsUserButton = (RadioButton)findViewById(R.id.rdoSpNfyTtsSpeedUser);
			ttsSpeedInput = (EditText)findViewById(R.id.edtSpNfyTtsSpeedUser);
			
			toneGroup = (RadioGroup)findViewById(R.id.grdoSpNfyTone);
			toneGroup.setOnCheckedChangeListener(toneListener);
			tone1Button = (RadioButton)findViewById(R.id.rdoSpNfyTone1);
			tone2Button = (RadioButton)findViewById(R.id.rdoSpNfyTone2);
			tone3Button = (RadioButton)findViewById(R.id.rdoSpNfyTone3);
			tone4Button = (RadioButton)findViewById(R.id.rdoSpNfyTone4);
			tone5Button = (RadioButton)findViewById(R.id.rdoSpNfyTone5);
			tone6Button = (RadioButton)findViewById(R.id.rdoSpNfyTone6);
			
			
		}
		catch(Exception ex)
		{
		}
	}
	
	public void bindSettings(int position, ExtendedAlertSettings settings)
	{
		try
		{
			this.position = position;
			this.settings = settings;
			speedInput.setText(String.valueOf(settings.mode));
			// Detached first because checking a repeat button below can fire the repeat listener,
			// which checks the tone button; with audioListener attached, that would rewrite level
			// and label before they are read.
			audioGroup.setOnCheckedChangeListener(null);
			(settings.loop? repeatYesButton: repeatNoButton).setChecked(true);
			
			// Levels 0 and 2 are speech (default and user speed); any other level, including 1, is
			// shown as tone.
			if(settings.level == 0 || settings.level == 2)
			{
				// Listeners are detached so checking buttons here only shows the stored state
				// instead of rewriting settings.
				audioGroup.setOnCheckedChangeListener(null);
				ttsGroup.setOnCheckedChangeListener(null);
				audioTtsButton.setChecked(true);
				
				ttsGroup.setVisibility(VISIBLE);
				toneGroup.setVisibility(INVISIBLE);
				
				if( settings.level == 0 )
				{
					ttsDefaultButton.setChecked(true);
					ttsSpeedInput.setVisibility(INVISIBLE);
				}
				else if(settings.level == 2)
				{
					ttsUserButton.setChecked(true);
					ttsSpeedInput.setVisibility(VISIBLE);
					ttsSpeedInput.setText(settings.label);
				}
				
				audioGroup.setOnCheckedChangeListener(audioListener);
				ttsGroup.setOnCheckedChangeListener(ttsListener);
			}
			else
			{
				// Detached so selecting the stored tone does not play a preview; audioGroup is
				// still detached from above, so checking the tone button does not reset label to
				// the first tone.
				toneGroup.setOnCheckedChangeListener(null);
				ttsGroup.setVisibility(INVISIBLE);
				toneGroup.setVisibility(VISIBLE);
				
				audioToneButton.setChecked(true);
				RadioButton toneButton = null;
				
				// Known labels map to indexes 0 to 5; any other label leaves -1, which the default
				// branch below turns into the first tone, so "tone_notify_9" selects tone1Button.
				int index = -1;
				switch(settings.label)
				{
				case "tone_notify_1":
					index = 0;
					break;
				case "tone_notify_2":
					index = 1;
					break;
				case "tone_notify_3":
					index = 2;
					break;
				case "tone_notify_4":
					index = 3;
					break;
				case "tone_notify_5":
					index = 4;
					break;
				case "tone_notify_6":
					index = 5;
					break;
				}
				switch(index)
				{
					case 0:
					default:
						toneButton = tone1Button;
						break;
					case 1:
						toneButton = tone2Button;
						break;
					case 2:
						toneButton = tone3Button;
						break;
					case 3:
						toneButton = tone4Button;
						break;
					case 4:
						toneButton = tone5Button;
						break;
					case 5:
						toneButton = tone6Button;
						break;
				}
				
				toneButton.setChecked(true);
				
				// Both listeners are reattached only after the stored state is shown, so later
				// user clicks update settings again.
				toneGroup.setOnCheckedChangeListener(toneListener);
				audioGroup.setOnCheckedChangeListener(audioListener);
			}
		}
		catch(Exception ex)
		{
		}
	}
	
	public void setDialog(Dialog dialog)
	{
		try
		{
			this.dialog = dialog;
		}
		catch(Exception ex){}
	}
	
	private RadioGroup.OnCheckedChangeListener audioListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId)
		{
			try
			{
				if(checkedId == R.id.rdoSpNfyAudioTone)
				{
					toneGroup.setVisibility(VISIBLE);
					ttsGroup.setVisibility(INVISIBLE);
					
					// Switching to tone always resets the choice to the first tone, checked without a preview.
					settings.level = 1;
					settings.label = "tone_notify_1";
					toneGroup.setOnCheckedChangeListener(null);
					tone1Button.setChecked(true);
					toneGroup.setOnCheckedChangeListener(toneListener);
				}
				else if(checkedId == R.id.rdoSpNfyAudioTTS)
				{
					toneGroup.setVisibility(INVISIBLE);
					ttsGroup.setVisibility(VISIBLE);
					// Speech forces no repeat; this fires the repeat listener, which clears loop.
					repeatNoButton.setChecked(true);
					// The level follows whichever speed option is already checked in the speech
					// group. An empty custom speed box gets a built-in default, written both to
					// the box and to label.
					if(ttsDefaultButton.isChecked())
					{
						settings.level = 0;
						settings.label = "";
					}
					else
					{
						settings.level = 2;
						String val = ttsSpeedInput.getText().toString().trim();
						if(val.length() == 0)
						{
							val = AppUtils.desDecrypt("Exnh2qCPDXE=");
							ttsSpeedInput.setText(val);
						}
						settings.label = val;
					}
				}
			}
			catch(Exception ex)
			{
			}
		}
	};
	
	/**
	 * Mirrors the speech branch of audioListener. Default speed clears label and hides the box,
	 * while user speed shows the box and fills an empty one with the same built-in default.
	 */
	private RadioGroup.OnCheckedChangeListener ttsListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			try
			{
				String val;
				if(checkedId == R.id.rdoSpNfyTtsSpeedDef)
				{
					settings.level = 0;
					settings.label = "";
					ttsSpeedInput.setVisibility(INVISIBLE);
				}
				else if(checkedId == R.id.rdoSpNfyTtsSpeedUser)
				{
					settings.level = 2;
					ttsSpeedInput.setVisibility(VISIBLE);
					val = ttsSpeedInput.getText().toString().trim();
					if(val.length() == 0)
					{
						val = AppUtils.desDecrypt("Exnh2qCPDXE=");
						ttsSpeedInput.setText(val);
					}
					settings.label = val;
				}
			}
			catch(Exception ex)
			{
			}
		}
	};
	
	private RadioGroup.OnCheckedChangeListener toneListener = new RadioGroup.OnCheckedChangeListener()
	{
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId)
		{
			try
			{
				int rawId = -1;
				// A checked id that matches none of the six leaves the previous label in place.
				if(checkedId == R.id.rdoSpNfyTone1)
					settings.label = "tone_notify_1";
				else if(checkedId == R.id.rdoSpNfyTone2)
					settings.label = "tone_notify_2";
				else if(checkedId == R.id.rdoSpNfyTone3)
					settings.label = "tone_notify_3";
				else if(checkedId == R.id.rdoSpNfyTone4)
					settings.label = "tone_notify_4";
				else if(checkedId == R.id.rdoSpNfyTone5)
					settings.label = "tone_notify_5";
				else if(checkedId == R.id.rdoSpNfyTone6)
					settings.label = "tone_notify_6";
				
				Resources resources = context.getResources();
				// The tone is found by label name among raw resources; getIdentifier returns 0
				// when no such resource exists, so the preview is skipped.
				rawId = resources.getIdentifier(settings.label, "raw", context.getPackageName());
				// preview the selected tone
				if(rawId > 0)
					AppUtils.playRawResource(context, rawId, AppSettings.audioStream, false);
			}
			catch(Exception ex)
			{
			}
		}
	};
}
