package app.alert.land.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.common.MessageUtils;

import app.common.AppUtils;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import tw.com.alrivia.outpack.R;

public class MapLocationView extends LinearLayout implements OnMapReadyCallback, GoogleMap.OnMarkerDragListener {

	public TextView rotateDegreeLabel ;
	public SeekBar rotateSeekBar;
	public Context context;

	public GoogleMap map;
	public MapView mapView;
	public ImageButton goBackButton;
	public Dialog dialog;
	
	public double latitude = 0, longitude = 0;
	public double rotation = -1;//範圍 0~360
	public String label = "";
	public Marker marker ;

    public MapLocationView(final Context context, AttributeSet attrs) {
        super(context, attrs);
		try {
			this.context = context;
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			inflater.inflate(R.layout.layout_gmap2, this);
			
			goBackButton = (ImageButton)findViewById(R.id.btnEditMapGoBack);
			goBackButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss() ;
				}
			});
			
			ImageButton btnInputCoord = (ImageButton)findViewById(R.id.btnMapInputCoord);
			btnInputCoord.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					final AlertDialog.Builder alert  = new AlertDialog.Builder(getContext());
					alert.setTitle("輸入座標");
					LayoutInflater inflater = LayoutInflater.from(MapLocationView.this.context);
					View dialogLayout = inflater.inflate(R.layout.lay_map_input_coord, null);
					final EditText latEdit = (EditText)dialogLayout.findViewById(R.id.edtMapInLatit);
					final EditText lngEdit = (EditText)dialogLayout.findViewById(R.id.edtMapInLongi);
					alert.setView(dialogLayout);
					alert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					    public void onClick(DialogInterface dialog, int whichButton) {
					    	dialog.dismiss();
					    	
					    	try {
					    		double inputLatitude = Double.valueOf(latEdit.getText().toString());	
						    	double inputLongitude = Double.valueOf(lngEdit.getText().toString());	
						    	latitude = inputLatitude;
						    	longitude = inputLongitude;
						    	LatLng position = new LatLng(latitude, longitude);	    	
						    	if(marker != null){
						    		marker.setPosition(position);
						    	}
						    	CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(position);
						    	if(map != null) map.animateCamera(cameraUpdate);
					    	} catch (Exception e) {
					    		MessageUtils.showToast("vODLRq0mmOedp508iT5Chuk22kn6NRLBw+T8LGd8qVGFA1UyF7TobQ==", MapLocationView.this.context, Toast.LENGTH_LONG) ;
							}
					    }
					}); 

					alert.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					    public void onClick(DialogInterface dialog, int whichButton) {
					        dialog.cancel();
					    }
					});
					
					alert.show();
				}
			});

			ImageButton btnMapHelp = (ImageButton)findViewById(R.id.btnMapHelp);
			btnMapHelp.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					final AlertDialog.Builder alert  = new AlertDialog.Builder(MapLocationView.this.context);
					alert.setTitle(AppUtils.desDecrypt(""));
					String lineFormat = "";
					StringBuilder sb = new StringBuilder();
					lineFormat = AppUtils.desDecrypt("");
					sb.append(lineFormat);
					sb.append("\n\n");
					lineFormat = AppUtils.desDecrypt("");
					sb.append(lineFormat);
					sb.append("\n\n");
					lineFormat = AppUtils.desDecrypt("");
					sb.append(lineFormat);
					sb.append("\n\n");
					lineFormat = AppUtils.desDecrypt("");
					sb.append(lineFormat);
					alert.setMessage(sb.toString());

					alert.setPositiveButton(AppUtils.desDecrypt(""), new DialogInterface.OnClickListener() {
					    public void onClick(DialogInterface dialog, int whichButton) {
					    	dialog.dismiss();
					    }
					});
					
					alert.show();
				}
			});
			
			ImageButton btnResetCamera = (ImageButton)findViewById(R.id.btnResetCameraCenter);
			btnResetCamera.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(marker != null){
						LatLng position = new LatLng(latitude, longitude);	    	
				    	CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(position);
				    	map.animateCamera(cameraUpdate);						
					}
				}
			});
			
			ImageButton mapTypeChange = (ImageButton)findViewById(R.id.btnMapTypeChange);
			mapTypeChange.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(map == null) return;
					if(map.getMapType() == GoogleMap.MAP_TYPE_HYBRID){
						map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
					}else{
						map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
					}
				}
			});
			
			rotateDegreeLabel = (TextView) findViewById(R.id.labRolateDegree);
			rotateSeekBar = (SeekBar) findViewById(R.id.seekBarRolateDegree);
	        rotateSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					
				}
				
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
			
				}
				
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					
					rotation = progress;
					if(marker != null){
						marker.setRotation((float)rotation);
					}					
					rotateDegreeLabel.setText(progress + "度");
				}
			});
		} catch (Exception e) {
		}
    }

    private Marker createMarker() {
    	Marker marker = null;
		try {
			MarkerOptions markerOptions = new MarkerOptions();
			LatLng position = new LatLng(latitude, longitude);
			markerOptions.position(position);
			
			BitmapDrawable bitMapDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.nav_direct_trans33_64);
			Bitmap bitmapMarker = bitMapDrawable.getBitmap();

			bitmapMarker = Bitmap.createScaledBitmap(bitmapMarker, 96, 96, false);			
			markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmapMarker));
			
			marker = map.addMarker(markerOptions);
			marker.setDraggable(true);
			marker.setAnchor(0.5f, 0.5f);
			marker.setFlat(true);
			marker.setRotation((float)rotation);
		} catch (Exception e) {
			return null;
		}
    	
    	return marker;
    }

	public void setupMap(Dialog dialog, double latitude, double longitude, double rotation, String label) {
		try {
			this.latitude = latitude;
			this.longitude = longitude;
			this.rotation = rotation;
			this.label = label;
			
			if(rotation < 0 || rotation >= 360){
				this.rotation = 0;
			}
			
			if(latitude <= 0 || longitude <= 0){
				this.latitude = 23.973630;
				this.longitude = 120.980476;
			}
			
			this.dialog = dialog;
			
			if(mapView == null){
				mapView = (MapView) findViewById(R.id.mapView);
				MapsInitializer.initialize(this.context);
				mapView.onCreate(this.dialog.onSaveInstanceState());
		    	mapView.onResume();
		    	mapView.getMapAsync(this);
			}
			
			rotateSeekBar.setProgress((int)this.rotation);
		} catch (Exception e) {
		}
	}

	@Override
	public void onMapReady(GoogleMap map) {	
		if(map == null){
			return;
		}
		
		try {
			this.map = map;
			this.map.clear();
			marker = createMarker();
			
			LatLng position = new LatLng(latitude, longitude);			
			CameraPosition cameraPosition = new CameraPosition.Builder()
            .target(position)
            .zoom(16)
            .build();
			this.map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
			
			this.map.setOnMarkerDragListener(this);
		} catch (Exception e) {
		}
	}

	@Override
	public void onMarkerDragStart(Marker marker) {
		
	}

	@Override
	public void onMarkerDrag(Marker marker) {
		
	}

	@Override
	public void onMarkerDragEnd(Marker marker) {
		latitude = marker.getPosition().latitude;
		longitude = marker.getPosition().longitude;
	}
}
