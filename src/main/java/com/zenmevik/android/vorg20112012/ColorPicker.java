/*
 * Lets the user pick a boat color from a grid of tiles and submit it to a background thread that
 * creates the boat. The grid is built only after layout has given it a size, and each tile's tag
 * holds its index into the boat_colors array. Tapping a tile moves one shared highlight frame over
 * it and records that index in selectedColor, which submitBoatColor reads. handleResult then goes
 * back to Headquarters or shows an error.
 */
package com.zenmevik.android.vorg20112012;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.zenmevik.android.vorg20112012.dialog.OkDialog;
import com.zenmevik.android.vorg20112012.listeners.ContextTouchListener;

public class ColorPicker extends Activity
{

                   private static final String LOG_TAG    = "ColorPicker";

                   final Handler               handler    = new Handler();
                   /**
                    * A value of -1 means no tile has been chosen yet; otherwise it is an even
                    * index into the boat_colors array, taken from a tile's tag.
                    */
                   int                         selectedColor = -1;
                   /**
                    * Created on the first tap and reused afterwards, so taps move a single
                    * highlight instead of adding new ones.
                    */
                   View                        colorFrame = null;

                   /**
                    * Called when the activity is first created.
                    */
                   @Override
                   protected void onCreate(Bundle savedInstanceState)
                   {
                     super.onCreate(savedInstanceState);
                     setContentView(R.layout.color_picker);
                     // Posting defers the build until after the current message, which gives
                     // layout a chance to measure the grid first.
                     handler.post(new Runnable() {
                       public void run()
                       {
                         buildColorGrid();
                       }
                     });
                   }

                   protected final void buildColorGrid()
                   {
                     RelativeLayout grid = (RelativeLayout) findViewById(R.id.color_picker_grid);
                     // A width or height of zero means layout has not run yet, so re-posting
                     // repeats the check on later messages until the grid has a size.
                     if (grid.getHeight() == 0 || grid.getWidth() == 0) {
                       // layout not measured yet, try again later
                       handler.post(new Runnable() {
                         public void run()
                         {
                           buildColorGrid();
                         }
                       });
                     } else {
                       // Example with density 2 and a grid 700 px wide: width 350, pad 10,
                       // allSpacing 350 - 60 = 290 and itemSize about 41.43. Each tile is then
                       // (int) 82.86 = 82 px square.
                       float width = grid.getWidth() / SailUnited.density;
                       float padding = 5;
                       float pad = padding * SailUnited.density;
                       float allSpacing = width - pad * 6;
                       float itemSize = allSpacing / 7;
                       // Seven columns (i) by five rows (j) make 35 tiles, and only even array
                       // indices are used. Tile i=3, j=2 gets (2*7+3)*2 = 34, and the last tile
                       // gets 68. A tile whose index is past the end of the array stays white.
                       for (int i = 0; i < 7; i++) {
                         for (int j = 0; j < 5; j++) {
                           int colorIdx = (j * 7 + i) * 2;
                           View button = new View(this);
                           button.setTag(String.valueOf(colorIdx));
                           String[] boatColors = getResources().getStringArray(R.array.boat_colors);
                           int buttonColor = Color.WHITE;
                           if (colorIdx >= 0 && colorIdx < boatColors.length) {
                             // Each entry is read as six hex digits RRGGBB with opacity forced to
                             // 255, so "FF8000" gives red 255, green 128 and blue 0. An entry
                             // shorter than six characters throws from substring, and non-hex
                             // digits throw from Integer.valueOf.
                             String color = boatColors[colorIdx];
                             String redAsHex = color.substring(0, 2);
                             String greenAsHex = color.substring(2, 4);
                             String blueAsHex = color.substring(4, 6);
                             buttonColor = Color.argb(255, Integer.valueOf(redAsHex, 16), Integer.valueOf(greenAsHex, 16),
                                 Integer.valueOf(blueAsHex, 16));
                           }
                           button.setBackgroundColor(buttonColor);
                           button.setOnTouchListener(new ContextTouchListener(this));
                           button.setOnClickListener(new ColorPickerSelectClick(this));
                           android.widget.RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                               (int) (SailUnited.density * itemSize), (int) (SailUnited.density * itemSize));
                           // Margins scale the column and row offsets by density once more. With
                           // the numbers above, column 1 starts at (int) ((41.43 + 10) * 2) = 102
                           // px, and rows follow the same rule.
                           params.setMargins((int) ((i * itemSize + i * pad) * SailUnited.density), (int) ((j * itemSize + j * pad)
                               * SailUnited.density), 0, 0);
                           button.setLayoutParams(params);
                           grid.addView(button);
                         }
                       }
                       // The submit listener is attached only once the grid exists.
                       Button submit = (Button) findViewById(R.id.color_picker_button);
                       submit.setOnClickListener(new ColorPickerSubmitClick(this));
                     }
                   }

                   /**
                    * The frame is sized to the tile plus 5 dp and shifted left and up by half that
                    * extra, so it sticks out evenly on every side. Its margins add the grid's own
                    * left and top to the tile's position within the grid.
                    */
                   final void selectColorTile(View button)
                   {
                     String tag = (String) button.getTag();
                     if (colorFrame == null) {
                       colorFrame = new View(this);
                       colorFrame.setBackgroundResource(R.drawable.color_pick_frame);
                       RelativeLayout main = (RelativeLayout) findViewById(R.id.color_picker_center);
                       main.addView(colorFrame);
                     }
                     int extraSpace = (int) (SailUnited.density * 5);
                     int size = button.getWidth();
                     RelativeLayout layout = (RelativeLayout) findViewById(R.id.color_picker_grid);
                     RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size + extraSpace, size + extraSpace);
                     params.setMargins(layout.getLeft() + button.getLeft() - extraSpace / 2, layout.getTop() + button.getTop() - extraSpace / 2,
                         0, 0);
                     colorFrame.setLayoutParams(params);
                     // The tag is the string form of the tile's array index, set when the grid was
                     // built.
                     selectedColor = Integer.valueOf(tag);
                   }

                   final void submitBoatColor()
                   {
                     // With no selection, only a reminder dialog is shown and nothing is sent.
                     if (selectedColor == -1) {
                       OkDialog okDialog = new OkDialog(this);
                       okDialog.setCancelable(true);
                       okDialog.setupOkDialog("Oops", "Pick a boat color!",
                           "Select a color for your boat by pressing one of the colored tiles.");
                       okDialog.setOkText("Ok");
                       okDialog.show();
                     } else {
                       // The creating thread receives the color string, not the index.
                       String color = getResources().getStringArray(R.array.boat_colors)[selectedColor];
                       new CreateBoatThread(this, color).start();
                     }
                   }

                   /**
                    * Both 1 and 0 return to Headquarters, but only 1 flags a pending refresh. A
                    * result of -1 shows an error and stays here so the user can submit again, and
                    * any other value does nothing.
                    */
                   final void handleResult(int result)
                   {
                     if (result == 1) {
                       // The new boat is only listed once Headquarters fetches again.
                       Headquarters.markRefreshPending();
                       startActivity(new Intent(this, Headquarters.class));
                       finish();
                     } else if (result == 0) {
                       startActivity(new Intent(this, Headquarters.class));
                       finish();
                     } else if (result == -1) {
                       OkDialog okDialog = new OkDialog(this);
                       okDialog.setCancelable(true);
                       okDialog.setupOkDialog("Oops", "Something went wrong.",
                           "Please try again. If problems persist restart the app or check up on your boats on the website.");
                       okDialog.setOkText("Ok");
                       okDialog.show();
                     }

                   }
                 }
