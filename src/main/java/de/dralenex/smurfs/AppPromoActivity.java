/*
 * Shows a promotion page in a WebView, using an HTML asset in the device language when it is one
 * of four supported languages, and English otherwise. onCreate does all the setup and loading. The
 * close button, the back callback and the back key all go through endActivity, which hides the
 * soft keyboard and finishes. A touch listener eats move events, so the page cannot be scrolled.
 */
package de.dralenex.smurfs;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class AppPromoActivity extends Activity
{
  /**
   * Both fields point at this activity and are used where a Context or Activity reference is
   * needed.
   */
  final Context context = this;
  final Activity activity = this;
  private String appLanguage;
  private String contentLanguage;

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_app_promo);
    
    appLanguage = Locale.getDefault().getLanguage();
    String[] languages = {"en", "de", "fr", "es"};
    contentLanguage = "en";
    // For a default locale of "de", the second entry matches, so contentLanguage becomes "de" and
    // appPromo_de.html is opened. For "it", nothing matches and it stays "en".
    for(String lang : languages) {
      if (lang.indexOf(appLanguage) >= 0) {
        contentLanguage = appLanguage;
        break;
      }
    }
    
    WebView helpWebView = (WebView) activity.findViewById(R.id.helpWebView);
    helpWebView.setBackgroundColor(Color.TRANSPARENT);
    helpWebView.getSettings().setPluginState(WebSettings.PluginState.OFF);
    helpWebView.getSettings().setAllowFileAccess(false);
    helpWebView.setWebViewClient(new MyWebViewClient() {
        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl)
        {
          // TODO: unreachable link or something; maybe show local html page explaining the inconvenience 
        }
    });
    // block scrolling by swallowing move events
    helpWebView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // Returning true only for ACTION_MOVE consumes drags, so the WebView cannot scroll. Down
        // and up events return false and still reach it, so taps keep working.
        return (event.getAction() == MotionEvent.ACTION_MOVE);
      }
    });
    
    String text = getResources().getString(R.string.AcceptMessage);
    String mimeType = "text/html";
    String encoding = "UTF-8";
    // The accept message is shown first and is replaced by the asset HTML loaded at the end of
    // this method.
    helpWebView.loadDataWithBaseURL(null, text, mimeType, encoding, "");
    
    String htmlData = "";

    try {
      AssetManager am = context.getAssets();
      String filename = "appPromo_" + contentLanguage + ".html";
      String default_filename = "appPromo_en.html";
      InputStream input; 

      try {
        input = am.open("html/" + filename);
      }
      catch(IOException ex) {
        input = am.open("html/" + default_filename);
      }
      // The buffer is sized by available() and filled by a single read.
      int size = input.available();
      byte[] buffer = new byte[size];
      input.read(buffer);
      input.close();
      htmlData = new String(buffer, "windows-1252");
    }
    catch (IOException e) {
    }
    // The asset base URL lets relative links and images in the page resolve from assets/html.
    helpWebView.loadDataWithBaseURL("file:///android_asset/html/", htmlData, mimeType, encoding, null);
  }

  //---------------------------------------------------------------------------------------------

  private void endActivity() {
    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    // Hides any open soft keyboard, using the content view's window token, before finishing.
    imm.hideSoftInputFromWindow(findViewById(android.R.id.content).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
    finish();
  }

  //---------------------------------------------------------------------------------------------

  public void doCloseButton(View v) {
    endActivity();
  }

  //---------------------------------------------------------------------------------------------

  @Override
  public void onBackPressed()
  {
    super.onBackPressed();
    endActivity();
  }

  //---------------------------------------------------------------------------------------------

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) 
  {
    // Only the first back key-down is handled and consumed; repeats from a held key go to the
    // default handling.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
      endActivity();
      return true;
    }

    return super.onKeyDown(keyCode, event);
  }
}
