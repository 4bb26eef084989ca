/*
 * Shows a start screen, copies a bundled PDF resource into the app's private files directory on
 * first launch, and hands that file to MuPDFActivity for viewing. onCreate either starts
 * CopyFileTask, whose onPostExecute launches the viewer once the copy ends, or launches the viewer
 * at once if the file already exists. Launches with request code 101 come back to
 * onActivityResult, which deletes the copy and closes the activity, as the back key also does. An
 * about panel is added to and removed from the main layout, and bAboutIsShowing tells the back key
 * which action to take.
 */
package com.evvaren.reader;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.artifex.mupdf.MuPDFActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MainActivity extends Activity {
	/**
	 * File name inside getFilesDir() shared by isTempFile, deleteTempFile, the copy task and every
	 * viewer launch, so changing it here moves all of them together.
	 */
	private static String TEMPFILE = "waldjagd.pdf";
	
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainlayout);
        findViewById(R.id.btn_open).setOnClickListener(onOpenClick);
        findViewById(R.id.btn_info).setOnClickListener(onInfoClick);
        
        // A file already present is opened directly; otherwise the copy runs first and its task
        // opens the viewer when done.
        if(!isTempFile(TEMPFILE))
        {
        	// first open, create temp file

        	InputStream ins = getResources().openRawResource(R.raw.waldjagd);
			createTempFile(ins);
        }
        else
		{
	        // open pdf from temp file
	        Uri uri = Uri.fromFile(new File(this.getFilesDir().getAbsolutePath(), TEMPFILE));
	    
	        Intent intent = new Intent(this,com.artifex.mupdf.MuPDFActivity.class);
	        intent.setAction(Intent.ACTION_VIEW);
	        intent.setData(uri);
	        // Code 101 routes the viewer's return to onActivityResult, which removes the copy and
	        // ends this activity.
	        startActivityForResult(intent,101);//PDFActivity
		}
    }
    
    // true while the about dialog is shown; the back button then hides it
    private boolean bAboutIsShowing = false;
    
    private View.OnClickListener onOpenClick = new View.OnClickListener() {
 		public void onClick(View v) {
 	        // open pdf from temp file
			Uri uri = Uri.fromFile(new File(MainActivity.this.getFilesDir().getAbsolutePath(), TEMPFILE));
	    
	        Intent intent = new Intent(MainActivity.this, com.artifex.mupdf.MuPDFActivity.class);
	        intent.setAction(Intent.ACTION_VIEW);
	        intent.setData(uri);
	        // Launched without a result code, so closing the viewer returns to this screen instead
	        // of finishing it.
	        startActivity(intent);
 		}
 	};
 	
 	private View.OnClickListener onInfoClick = new View.OnClickListener() {
 		public void onClick(View v) {

 			// Set layout
 			showAbout();

 		}
 	};

 	/**
 	 * Each call inflates a fresh panel and pins it to the bottom of MainLayout; closeAbout finds
 	 * it again by the id llAbout, so the about layout's root must carry that id.
 	 */
 	private void showAbout()
 	{
 		LinearLayout llInfo = (LinearLayout) View.inflate(getBaseContext(),R.layout.about,null); 	
 		TextView tvLicenseText = (TextView)llInfo.findViewById(R.id.licensetext);
 		tvLicenseText.setText(R.string.gpl_about);
 		Animation slideUp=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_dialog);
 		llInfo.startAnimation(slideUp);
 		
 		
 		RelativeLayout relativeLayout = (RelativeLayout)findViewById(R.id.MainLayout);
 		RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
 				RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
 		relativeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
 		relativeLayout.addView(llInfo,relativeParams);
 		
 		bAboutIsShowing = true;
 		llInfo.findViewById(R.id.btn_about_close).setOnClickListener(new View.OnClickListener() {
		
			public void onClick(View v) {
				closeAbout();
			}
		});
 	}
 	
 	private void closeAbout()
 	{
 		RelativeLayout relativeLayout = (RelativeLayout)findViewById(R.id.MainLayout);
 		LinearLayout llinfo = (LinearLayout)relativeLayout.findViewById(R.id.llAbout);
 		Animation slideOut = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_out_dialog);
 		llinfo.startAnimation(slideOut);
 		
 		llinfo.setVisibility(View.INVISIBLE);
 		// The panel is removed rather than kept hidden, so the next showAbout adds a new one
 		// instead of stacking on an old one.
 		relativeLayout.removeView(llinfo);
 		bAboutIsShowing = false;
 	}
    
    private boolean isTempFile(String filename)
    {
    	File f = new File(this.getFilesDir(), filename);
    	// isFile is false both when nothing exists and when a directory has that name.
    	return f.isFile();
    }
    
    private void createTempFile(InputStream FileStream)
    {
        // Returns at once; the copy runs on a background thread and the viewer is opened from
        // onPostExecute.
        new CopyFileTask().execute(FileStream);
    }
    
    private void deleteTempFile()
    {
    	File tempfile = new File(this.getFilesDir().getAbsolutePath(),TEMPFILE);
    	// The boolean result is ignored, so a file that is already gone causes no error.
    	tempfile.delete();
    }
    
    private class CopyFileTask extends AsyncTask<InputStream, Void, Void>
    {
    	/**
    	 * Built with the activity as context when the task object is created; shown before the
    	 * copy and dismissed after it, both on the UI thread.
    	 */
    	private final ProgressDialog mCopyDialog = new ProgressDialog(MainActivity.this);

        @Override
        protected Void doInBackground(InputStream... params)
        {
            String baseDir = MainActivity.this.getFilesDir().getAbsolutePath();
            File tempfile = new File(baseDir,TEMPFILE);
            // Both streams are closed on every path.
            try (InputStream ins = params[0]; FileOutputStream fos = new FileOutputStream(tempfile))
            {
            	// Only the count returned by each read is written; e.g. reads of 512000, 512000,
            	// 176000 and then -1 write 1,200,000 bytes in three calls.
            	byte[] readData = new byte[512000];
            	int i = ins.read(readData);
	            while (i != -1)
	            {
	            	fos.write(readData, 0, i);
	            	i = ins.read(readData);
	            }
            }
            catch (IOException e)
            {
            	// A failed copy is not kept, so the next start copies again.
            	tempfile.delete();
            }
            return null;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            mCopyDialog.setMessage("Lade");
            mCopyDialog.show();
        }

        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);
            mCopyDialog.dismiss();
            // open pdf from temp file
            Uri uri = Uri.fromFile(new File(MainActivity.this.getFilesDir().getAbsolutePath(), TEMPFILE));

            Intent intent = new Intent(MainActivity.this, com.artifex.mupdf.MuPDFActivity.class);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(uri);
            startActivityForResult(intent,101);//PDFActivity
        }
    }
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Other request codes only reach the superclass.
    	if(requestCode == 101)
    	{
    		deleteTempFile();
    		finish();
    	}
    	super.onActivityResult(requestCode, resultCode, data);
    }
    
    public boolean onKeyDown(int keyCode, KeyEvent Msg)
    {
    	boolean bDone = false;
    	// Back first closes the about panel if shown, leaving bDone false so the key is reported
    	// unhandled; otherwise it removes the copy, finishes, and reports the key handled.
    	if(keyCode == KeyEvent.KEYCODE_BACK) 
    	{
    		if(bAboutIsShowing)
    		{
    			closeAbout();
    		}
    		else
    		{
    			deleteTempFile();
    			finish();
    			bDone = true;
    		}
    	}
    	else
    		bDone = super.onKeyDown(keyCode, Msg);
    		
    	return bDone;
    }
}
