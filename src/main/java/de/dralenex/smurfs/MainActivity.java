/*
 * Runs the start screen: on create it reads the app version, picks a content language and loads
 * the series catalogue. Five seconds later it moves a ViewFlipper past the splash and, if the
 * terms were accepted for this exact version, on to series selection and a promo. The catalogue is
 * built from series.xml plus one XML asset per series and kept in the static series_list. That
 * list is saved to and restored from SecurePreferences as a serialized string. A series button
 * starts ComposerActivity with the whole list and the chosen series, and a progress dialog shows
 * until that activity returns.
 */
package de.dralenex.smurfs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class MainActivity extends Activity {
	
	/**
	 * References to this for use inside the anonymous Runnable and the adapter, where this means a
	 * different object.
	 */
	final Context context = this;
	final Activity activity = this;
	
	//Dev Mode
	public static final boolean DEV_MODE = false;
	
	//Secure Preferences
	public static final String PREFS_NAME = "SchleichPrefsFile";
	/**
	 * Every SecurePreferences instance in this class is built from these same two values and true.
	 */
	public static final String KEY_STRING = "YOUR_PREFS_KEY_HERE";
	
	/**
	 * Created in openSeries and dismissed in onActivityResult; stays null until a series is
	 * opened.
	 */
	private ProgressDialog dialog;
	/**
	 * Language code that picks the title_<code> child elements, set once in onCreate from the
	 * device locale.
	 */
	private String contentLanguage;
	private String appLanguage;
	
	/**
	 * Assigned only by the delayed Runnable in onCreate, so doAcceptButton relies on that Runnable
	 * having already run.
	 */
	private ViewFlipper viewFlipper;
	
	/**
	 * Static, so the catalogue outlives this instance; onCreate fills series and points
	 * series_list at it, and series_list is what gets serialized and sent to ComposerActivity.
	 */
	private static List<Series> series = new ArrayList<Series>();
	private static SeriesList series_list = new SeriesList();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    
	    //get app version	    
	    int versionCode = 0;
	    try {
			versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
	    
	    String versionName = "";
	    try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
	    
	    
	    // Example: versionName 1.2 and versionCode 7 give "1.2 (7)"; if the lookups fail, the
	    // fallbacks give " (0)". This string is compared with both AppVersion and
	    // ConditionsAccepted.
	    String versionString = versionName + " (" + versionCode + ")";
	    
	    //Initialise Preferences
		SecurePreferences settings = new SecurePreferences(context, PREFS_NAME, KEY_STRING, true);
		
		//Get last installed version
		String appVersionString = settings.getString("AppVersion", "");
		
		//RESET FIRST RUN
		settings.put("FirstRunDone", "0");
		
		// check if app version is new
		if (!versionString.equals(appVersionString)) {
			 //Version has changed
			 settings.put("AppVersion", versionString);
			 // A new version clears the promo flag, so showPromoScreen shows the promo once more
			 // after an update.
			 settings.put("SchleichAppPromoSeen", "0");
			 //RESET FIRST RUN
			 settings.put("FirstRunDone", "0");
		}
		

		setContentView(R.layout.activity_main);
		
		//Set Device Language
        appLanguage = Locale.getDefault().getLanguage();
        String[] supportedLanguages = {"en", "de", "fr", "es"};
        contentLanguage = "en";
        for (String lang: supportedLanguages) {
        	// indexOf tests whether the device code is contained in the supported code: "de"
        	// matches and is kept, "it" matches none and leaves "en". An empty code matches "en"
        	// at index 0 and sets contentLanguage to "".
        	if (lang.indexOf(appLanguage) >= 0) {
        		contentLanguage = appLanguage;
        		break;
        	}
        }
		
		
		//Set up Typefaces
		Typeface font = Typeface.createFromAsset(context.getAssets(), "BPreplayExtendedBold.otf");
		((TextView)activity.findViewById(R.id.acceptButtonLabel)).setTypeface(font);
		
		//set app version label
	    TextView appVersionLabel = (TextView)findViewById(R.id.appVersionLabel);
	    appVersionLabel.setText(versionName + " (" + versionCode + ")");
	    TextView appVersionLabel2 = (TextView)findViewById(R.id.appVersionLabel2);
	    appVersionLabel2.setText(versionName + " (" + versionCode + ")");
		
	    
	    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

	    int density = displayMetrics.densityDpi;
	    switch(density)
	    {
	    	case DisplayMetrics.DENSITY_LOW:
	            //ldpi
	    		break;
	    	case DisplayMetrics.DENSITY_MEDIUM:
	    		//mdpi
	    		break;
	    	case DisplayMetrics.DENSITY_HIGH:
	    		break;
	    	default:
	    		break;
	    }
	    

		//Check if First Run
		String firstRunDone = settings.getString("FirstRunDone", "");
		// Any value other than "1", including the default "", takes the parse path.
		if (!firstRunDone.equals("1")) {
			//This is first run
			
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance(); 
			DocumentBuilder db = null;
			
			try {
				db = dbf.newDocumentBuilder();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			}
			Document dom = null;

			try {
				// Parse errors are only printed; dom then stays null and the getElementsByTagName
				// call below throws.
				dom = db.parse(context.getAssets().open("series.xml")); 
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			NodeList nodeList = dom.getElementsByTagName("item");
			// A new list rather than clearing the old one; series_list is pointed at it further
			// down.
			series = new ArrayList<Series>();
			
			for (int i = 0; i < nodeList.getLength(); i++) {
				Series series_item = new Series();
				
				Node n = nodeList.item(i);
				
				// The id and version attributes are required: getNamedItem returns null for a
				// missing one and getTextContent then throws. The optional new attribute defaults
				// to "no".
				series_item.id = n.getAttributes().getNamedItem("id").getTextContent();
				series_item.version = n.getAttributes().getNamedItem("version").getTextContent();
				Node nt = n.getAttributes().getNamedItem("new");
				if (nt != null) {
					series_item.is_new = n.getAttributes().getNamedItem("new").getTextContent();
				} else {
					series_item.is_new = "no";
				}
				NodeList titleList = n.getChildNodes();
				// If several children match title_<contentLanguage>, the last one wins; if none
				// match, title stays null.
				for (int j = 0; j < titleList.getLength(); j++) {
					//Language
					if (titleList.item(j).getNodeName().equals("title_" + contentLanguage)) {
						series_item.title = titleList.item(j).getTextContent();
					}
				}
				// Each series reads its items from the asset named after its id, e.g. id s1 reads
				// s1.xml.
				series_item.items = populateSeriesItems(series_item.id);
				
				series.add(series_item);
				
			}
			
			series_list.items = series;
			
			//Save to secure preferences
			saveSeriesData(context);
			
			settings.put("FirstRunDone", "1");
		} else {
			// Replaces series_list only when a stored string deserializes; otherwise the static
			// list already in memory is kept.
			restoreSeriesData(context);
			series = series_list.items;
		}
	    
		Handler handler = new Handler();
		// After 5000 ms the first showNext leaves the splash. A second showNext skips the terms
		// screen only if ConditionsAccepted holds this exact version string, so each new version
		// asks for acceptance again.
		handler.postDelayed(new Runnable() {
			public void run() {
				//delayed actions
				viewFlipper = (ViewFlipper) activity.findViewById(R.id.viewFlipper1);
			    viewFlipper.showNext();
			    //Check if Condition Accepted
				SecurePreferences securePrefs = new SecurePreferences(context, PREFS_NAME, KEY_STRING, true);
				String conditionsAccepted = securePrefs.getString("ConditionsAccepted", "");
				if (versionString.equals(conditionsAccepted)) {
					viewFlipper.showNext();
					showPromoScreen();
				}
					
			}
		}, 5000);
		
	}
	
	@Override
	  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Closes the progress dialog opened in openSeries; dialog is null if this screen was
	    // recreated (e.g. the device was turned) while the composer showed.
	    if (dialog != null) dialog.dismiss();
	  }
	
	private class SeriesListAdapter extends ArrayAdapter<Series> {
	   
		private List<Series> items;
		 
	    public SeriesListAdapter(Context context, int textViewResourceId, List<Series> items) {
	    	super(context, textViewResourceId, items);
	    	this.items = items;
	    }
		 
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        View view = convertView;
	        // Inflates a row only when there is no recycled view to reuse.
	        if (view == null) {
	            LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            view = vi.inflate(R.layout.series_list_item, parent, false);
	        }
	        Series series = items.get(position);
	       	         
	        if (series != null) {
                TextView titleField = (TextView) view.findViewById(R.id.titleFieldSeries);
                titleField.setText(series.title);
                //Image
                ImageView imageView = (ImageView)view.findViewById(R.id.imageViewSeries);
                imageView.setImageBitmap(getBitmapFromAsset(context, series.id));
                //Is New
                ImageView imageViewNewRibbon = (ImageView)view.findViewById(R.id.imageViewNewRibbon);
                // Only "yes" shows the ribbon; GONE is set explicitly because a recycled row may
                // still have it visible.
                if (series.is_new.equals("yes")) {
                	imageViewNewRibbon.setVisibility(View.VISIBLE);
                } else {
                	imageViewNewRibbon.setVisibility(View.GONE);
                }
            }
	        
            // The row's tag carries the series id.
            view.setTag(series.id);
	         
	        return view;
	    }
	 
	}
	
	public void openSeries(int series) {
		Intent myIntent = new Intent(getApplicationContext(), ComposerActivity.class);
        
		// The series argument is a list index; a value outside series_list.items throws before the
		// dialog is shown.
		Series tmpseries = series_list.items.get(series);
        
        // The whole list and the chosen series are passed to ComposerActivity as Serializable
        // extras.
        myIntent.putExtra("series_list", series_list);
        myIntent.putExtra("series", tmpseries);
        
        //SHOW DIALOG
        dialog = new ProgressDialog(context);
        dialog.setMessage(getString(R.string.Opening));
        dialog.setIndeterminate(true);
        // Not cancellable, so the dialog stays up until onActivityResult dismisses it.
        dialog.setCancelable(false);
        dialog.setInverseBackgroundForced(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        
        // Request code 0; onActivityResult ignores the code and the result and only closes the
        // dialog.
        startActivityForResult(myIntent, 0);
	}
	
	/**
	 * The three buttons open the first three series in list order, indexes 0, 1 and 2.
	 */
	public void doSmurf1Button(View v){
		openSeries(0);
    }
	
	public void doSmurf2Button(View v){
		openSeries(1);
    }
	
	public void doSmurf3Button(View v){
		openSeries(2);
    }
	
	
	//Back Button
	public void doBackButton(View v){
    	endActivity();
    }
	
	@Override
	public void onBackPressed() {
		// super finishes the activity; endActivity then hides the keyboard and calls finish as
		// well.
		super.onBackPressed();
		endActivity();
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	  // Returning true keeps super.onKeyDown from seeing a back press that was handled here.
	  boolean consumed = handleKeyPress(keyCode, event);
	  if (consumed) return true;
	  return super.onKeyDown(keyCode, event);
	}

	public boolean handleKeyPress(int keyCode, KeyEvent event) {
	    boolean processed = false;
	    switch (keyCode) {
	    case KeyEvent.KEYCODE_BACK:
	    // Only the first event of a press ends the activity; auto-repeats while the key is held
	    // have a repeat count above zero and return false.
	    if (event.getRepeatCount() == 0) {
	    	endActivity();
	        processed = true;
	    }
	    }
	    return processed;
	}
	
	@Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
    }
	
	private void endActivity() {
		//CLOSE KEYBOARD
		InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the content view's window token to close any open soft keyboard before finishing.
		imm.hideSoftInputFromWindow(findViewById(android.R.id.content).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		finish();
	}
	
	
	
	
	
	
	
	
	// The promo shows once per version: onCreate resets SchleichAppPromoSeen for a new version.
	private void showPromoScreen() {
		SecurePreferences settings = new SecurePreferences(context, PREFS_NAME, KEY_STRING, true);
		// A missing flag defaults to "0", meaning unseen; the flag is written before the start
		// call so later calls skip the promo.
		if (!settings.getString("SchleichAppPromoSeen", "0").equals("1")) {
			settings.put("SchleichAppPromoSeen", "1");
			startActivity(new Intent(context, AppPromoActivity.class));
		}
    }
	
	public void doLegalButton(View v){
		// Opens the AcceptUrl string with whatever app handles ACTION_VIEW for it.
		String url = getString(R.string.AcceptUrl);
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		startActivity(i);
    }
	
	public void doAcceptButton(View v){
		//get app version	    
	    int versionCode = 0;
	    try {
			versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
	    
	    String versionName = "";
	    try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
	    
	    // Built in the same format as in onCreate, so the delayed check there matches on later
	    // launches of this version.
	    String versionString = versionName + " (" + versionCode + ")";
		//set condition accepted
		SecurePreferences securePrefs = new SecurePreferences(context, PREFS_NAME, KEY_STRING, true);
		securePrefs.put("ConditionsAccepted", versionString);
		// Moves from the terms screen to selection; viewFlipper is only set once the 5000 ms delay
		// has passed.
		viewFlipper.showNext();
		showPromoScreen();
    }
	
	
	
	
	/**
	 * Applies the same parsing rules as the series.xml loop in onCreate to <id>.xml and returns
	 * SeriesItem entries. It reads contentLanguage, so it must run after onCreate has set that
	 * field.
	 */
	private List<SeriesItem> populateSeriesItems(String id) {
		
		List<SeriesItem> items = new ArrayList<SeriesItem>();
		
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance(); 
		DocumentBuilder db = null;
		
		try {
			db = dbf.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		Document dom = null;

		try {
			dom = db.parse(context.getAssets().open(id + ".xml")); 
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		NodeList nodeList = dom.getElementsByTagName("item");
		for (int i = 0; i < nodeList.getLength(); i++) {
			SeriesItem series_item = new SeriesItem();
			
			Node n = nodeList.item(i);
			
			series_item.id = n.getAttributes().getNamedItem("id").getTextContent();
			series_item.version = n.getAttributes().getNamedItem("version").getTextContent();
			Node nt = n.getAttributes().getNamedItem("new");
			if (nt != null) {
				series_item.is_new = n.getAttributes().getNamedItem("new").getTextContent();
			} else {
				series_item.is_new = "no";
			}
			NodeList titleList = n.getChildNodes();
			for (int j = 0; j < titleList.getLength(); j++) {
				//Language
				if (titleList.item(j).getNodeName().equals("title_" + contentLanguage)) {
					series_item.title = titleList.item(j).getTextContent();
				}
			}
			
			items.add(series_item);
			
		}
		
		return items;
	}
	
	/**
	 * Serializes the static series_list; a null result stores "", and an IOException skips the
	 * write and leaves the stored value unchanged.
	 */
	public static void saveSeriesData(Context context) {
		
		//Secure Preferences
		SecurePreferences settings = new SecurePreferences(context,
    			PREFS_NAME, KEY_STRING, true);
		
		String seriesItemsString;
		try {
			seriesItemsString = SerializableObject.toString(series_list);
			if (seriesItemsString != null) {
				settings.put("series_list", seriesItemsString);
			} else {
				settings.put("series_list", "");
			}
		} catch (IOException e) {
		}
	}
	
	public static void restoreSeriesData(Context context) {
		
		//Secure Preferences
		SecurePreferences settings = new SecurePreferences(context,
    			PREFS_NAME, KEY_STRING, true);
		
		String seriesItemsString = settings.getString("series_list", "");
		
		// An empty or missing value leaves series_list as it is; deserialization errors are
		// ignored in the same way.
		if (!seriesItemsString.equals("")) {
			try {
				series_list = (SeriesList) SerializableObject.fromString(seriesItemsString);
			} catch (IOException | ClassNotFoundException e) {
			}
		}
	}
	
	//GetSeriesBitmap
    private Bitmap getBitmapFromAsset(Context context, String id) {
        AssetManager assetManager = context.getAssets();
        InputStream istr = null;
        
        //Check Dpi
        String filename = "series";
        
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int density = metrics.densityDpi;
        // Medium and low density use "series/<id>.png", high uses "series-hdpi/<id>@2x.png",
        // extra-high and any other density use "series-xhdpi/<id>@3x.png".
        switch(density)
        {
        case DisplayMetrics.DENSITY_MEDIUM:
        	filename += "/" + id + ".png";
        	break;
        case DisplayMetrics.DENSITY_LOW:
        	filename += "/" + id + ".png";
        	break;
        case DisplayMetrics.DENSITY_HIGH:
        	//highdpi
        	filename += "-hdpi";
        	filename += "/" + id + "@2x.png";
        	break;
        case DisplayMetrics.DENSITY_XHIGH:
        default:
        	//xhdpi
        	filename += "-xhdpi";
        	filename += "/" + id + "@3x.png";
        	break;
        }
        
        try {
            istr = assetManager.open(filename);
        } catch (IOException e) {
          e.printStackTrace();
        }
        
        // If open failed, istr is null and decodeStream returns null, so the row gets no image.
        Bitmap bitmap = BitmapFactory.decodeStream( istr );
        try {
            if (istr != null) istr.close();
        } catch (IOException e) {
        }
        return bitmap;
    }
	
}
