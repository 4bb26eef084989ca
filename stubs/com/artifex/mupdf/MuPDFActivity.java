/*
 * Stand-in for MuPDF's viewer activity, a PDF renderer that is not rebuilt here. It renders
 * nothing: it shows the name and page count of the PDF file whose Uri it is handed.
 */
package com.artifex.mupdf;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MuPDFActivity extends Activity {
    // a page object, not the /Pages tree node
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        File file = new File(getIntent().getData().getPath());
        try {
            // This counts "/Type /Page" matches in the raw bytes, so pages stored in compressed
            // object streams are not counted, whereas MuPDF parses the document.
            Matcher page = PAGE.matcher(new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1));
            int pages = 0;
            while (page.find()) {
                pages++;
            }
            text.setText(file.getName() + ": " + pages + " Seiten");
        } catch (IOException e) {
            text.setText(e.toString());
        }
        setContentView(text);
    }
}
