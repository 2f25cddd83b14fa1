// Stand-in for uCrop's crop screen (uCrop is not usable here): it crops the source image to its
// centre square, writes it as JPEG to the output file Uri and returns that Uri.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Uri input = getIntent().getParcelableExtra(UCrop.EXTRA_INPUT_URI);
    Uri output = getIntent().getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
    try (InputStream in = getContentResolver().openInputStream(input);
         OutputStream out = new FileOutputStream(output.getPath())) {
      Bitmap image = BitmapFactory.decodeStream(in);
      int side = Math.min(image.getWidth(), image.getHeight());
      Bitmap.createBitmap(image, (image.getWidth() - side) / 2, (image.getHeight() - side) / 2, side, side)
          .compress(Bitmap.CompressFormat.JPEG, 90, out);
      setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
    } catch (Exception e) {
      setResult(RESULT_CANCELED);
    }
    finish();
  }
}
