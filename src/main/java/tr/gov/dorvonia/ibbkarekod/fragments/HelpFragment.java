/*
 * Shows the help pages in a WebView with JavaScript enabled, after stopping the shared scanner
 * camera. The img_main image stays visible until a page finishes loading without an error, so a
 * failed load leaves it shown.
 */
package tr.gov.dorvonia.ibbkarekod.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import tr.gov.dorvonia.ibbkarekod.KarekodHelper;
import tr.gov.dorvonia.ibbkarekod.R;

public class HelpFragment extends Fragment {
	
	View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.karekod_fragment_help, container, false);
		KarekodHelper.getInstance().getmScannerView().stopCamera();

		WebView webSlider = (WebView) rootView.findViewById(R.id.webview_slider);
		webSlider.getSettings().setJavaScriptEnabled(true);
		webSlider.loadUrl("http://help.example/mobil/karekodyardim/");
		webSlider.setVerticalScrollBarEnabled(false);
		webSlider.setHorizontalScrollBarEnabled(false);
		webSlider.setWebViewClient(new WebViewClient() {
			// Set by any error during a load and cleared after each finished page, so each load is
			// judged on its own.
			boolean error=false;
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			    error=true;
			}
		    @Override
		    public void onPageFinished(WebView view, String url) {
		    	if(!error){
		    		rootView.findViewById(R.id.img_main).setVisibility(View.INVISIBLE);
		    	}
		    	error=false;
		    }
		});
		
		return rootView;
	}
}
