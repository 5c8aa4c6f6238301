/*
 * Builds a UI tree from a text asset, one element per line, then passes update, render, touch and
 * GL-load calls to the elements in file order. Each non-blank line is split by the inner tokenizer
 * into a type, a name, a parent name and type-specific fields. Coordinates carry a unit suffix
 * that parseCoord converts through Screen. Elements are kept by name for getElement and in a list
 * whose order sets drawing order, so later lines draw over earlier ones.
 */
package com.garralio.ninjapainter.newui;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.Log;
import android.view.MotionEvent;

import com.garralio.ninjapainter.subactivities.SActivity;
import com.garralio.ninjapainter.utils.Screen;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

public class UILayout {
   private static final String TAG = "UILayout";

   /**
    * Filled only from the layout file; addElement does not register a name here.
    */
   private HashMap<String, UIElement> elements = new HashMap<String, UIElement>();
   /**
    * Update, render, touch and GL-load calls all follow the order of this list.
    */
   private ArrayList<UIElement> elementsArray = new ArrayList<UIElement>();

   public UILayout(SActivity activity, AssetManager am, String path) {
      // A failure to open or read is logged and keeps whatever lines were already parsed; errors
      // such as a malformed number are not caught here.
      try (BufferedReader in = new BufferedReader(
                 new InputStreamReader(am.open(path)))) {
         
         UIElement e = null;
         
         while (true) {
            String line = in.readLine();
            // Blank lines yield no tokens and are skipped by the check below.
            if (line == null) break;
            StringTokenizer st = new StringTokenizer(line);
            
            if (st.hasMoreTokens()) {
               String type = st.nextToken();
               String name = st.nextToken();
               // The string "null" marks a top-level element. Any other value must name an element
               // from an earlier line, because it is looked up as soon as this line is parsed.
               String parent = st.nextToken();

               if (type.equals("Container")) {
                  e = new UIContainer();

                  // Container line fields: x y.
                  e.setX(parseCoord(st.nextToken()));
                  e.setY(parseCoord(st.nextToken()));
               }

               else if (type.equals("Background")) {
                  float x = parseCoord(st.nextToken());
                  float y = parseCoord(st.nextToken());

                  // Background line fields: x y spriteName, with the sprite fetched from the
                  // activity by name.
                  e = new UIBackground(activity.getSprite(st.nextToken()));

                  e.setX(x);
                  e.setY(y);
               }
               
               else if (type.equals("Image")) {
                  float x = parseCoord(st.nextToken());
                  float y = parseCoord(st.nextToken());
                  float width = parseCoord(st.nextToken());
                  float height = parseCoord(st.nextToken());

                  // Image line fields: x y width height spriteName.
                  e = new UIImage(activity.getSprite(st.nextToken()), width, height);

                  e.setX(x);
                  e.setY(y);
               }

               else if (type.equals("Button")) {
                  float x = parseCoord(st.nextToken());
                  float y = parseCoord(st.nextToken());
                  Log.i(TAG, "Button "+x+", "+y);
                  float width = parseCoord(st.nextToken());
                  float height = parseCoord(st.nextToken());

                  e = new UIButton(activity.getSprite(st.nextToken()), width, height);

                  e.setX(x);
                  e.setY(y);
               }

               else if (type.equals("ButtonSound")) {
                  float x = parseCoord(st.nextToken());
                  float y = parseCoord(st.nextToken());
                  float width = parseCoord(st.nextToken());
                  float height = parseCoord(st.nextToken());

                  // These three button types take one sprite from the line and share the
                  // activity's "frameOff" sprite as their second.
                  e = new UIButtonSound(activity.getSprite(st.nextToken()), activity.getSprite("frameOff"), width, height);

                  e.setX(x);
                  e.setY(y);
               }

               else if (type.equals("ButtonDpad")) {
                  float x = parseCoord(st.nextToken());
                  float y = parseCoord(st.nextToken());
                  float width = parseCoord(st.nextToken());
                  float height = parseCoord(st.nextToken());

                  e = new UIButtonDpad(activity.getSprite(st.nextToken()), activity.getSprite("frameOff"), width, height);

                  e.setX(x);
                  e.setY(y);
               }

               else if (type.equals("ButtonMusic")) {
                  float x = parseCoord(st.nextToken());
                  float y = parseCoord(st.nextToken());
                  float width = parseCoord(st.nextToken());
                  float height = parseCoord(st.nextToken());

                  e = new UIButtonMusic(activity.getSprite(st.nextToken()), activity.getSprite("frameOff"), width, height);

                  e.setX(x);
                  e.setY(y);
               }

               else if (type.equals("StaticText")) {
                  float x = parseCoord(st.nextToken());
                  float y = parseCoord(st.nextToken());
                  // StaticText line fields: x y align textType text font scale rotation; only the
                  // first character of align and textType is used.
                  char align = st.nextToken().charAt(0);
                  
                  char textType = st.nextToken().charAt(0);
                  String text;
                  // Type V treats the next token as the name of an Android string resource and
                  // loads its text. Any other type uses the token itself, which can contain spaces
                  // when quoted.
                  if (textType == 'V') {
                     Resources res = activity.getActivity().getResources();
                     text = res.getString(res.getIdentifier(st.nextToken(), "string",
                                                   activity.getActivity().getPackageName()));
                  }
                  else
                     text = st.nextToken();
                  
                  String font = st.nextToken();
                  float scale = parseCoord(st.nextToken());
                  // Rotation is a plain integer with no unit suffix, unlike the coordinate fields.
                  int rotation = Integer.parseInt(st.nextToken());

                  e = new UIStaticText(font, x, y, scale, rotation, text, align);
               }

               else if (type.equals("Overlay")) {
                  // Overlay lines take no fields after the parent.
                  e = new UIOverlay();
               }

               if (!parent.equals("null")) {
                  e.setParent(elements.get(parent));
               }

               elements.put(name, e);
               elementsArray.add(e);
            }
         }
      } catch (IOException e) {
         Log.e(TAG, "Failed to load "+path);
         e.printStackTrace();
      }
   }
   
   /**
    * Adds to the list only, so the element takes part in update, render, touch and GL load but
    * cannot be found with getElement.
    */
   public void addElement(UIElement e) {
      elementsArray.add(e);
   }

   public void update() {
      int length = elementsArray.size();
      for (int i = 0; i < length; i++) {
         // Every element is updated, hidden ones included; only render checks visibility.
         elementsArray.get(i).update();
      }
   }

   public void render() {
      int length = elementsArray.size();
      for (int i = 0; i < length; i++) {
         UIElement e = elementsArray.get(i);
         if (e.isVisible())
            e.render();
      }
   }

   private float parseCoord(String str) {
      // The last character picks the unit: "h" and "s" go through Screen.y, "w" through Screen.x,
      // "d" through Screen.dip, so "400w" becomes Screen.x(400). Without one of these letters the
      // whole string is parsed as a plain number.
      char unit = str.charAt(str.length()-1);
      float result;

      switch (unit) {
         case 'h':
            result = Screen.y(Float.parseFloat(str.substring(0, str.length()-1)));
            break;
         case 'w':
            result = Screen.x(Float.parseFloat(str.substring(0, str.length()-1)));
            break;
         case 's':
            result = Screen.y(Float.parseFloat(str.substring(0, str.length()-1)));
            break;
         case 'd':
            result = Screen.dip(Float.parseFloat(str.substring(0, str.length()-1)));
            break;
         default:
            result = Float.parseFloat(str);
            break;
      }
      
      return result;
   }

   public UIElement getElement(String name) {
      return elements.get(name);
   }

   public void onTouchEvent(MotionEvent e) {
      int length = elementsArray.size();
      for (int i = 0; i < length; i++) {
         UIElement element = elementsArray.get(i);
         if (element.isTouchable())
            element.onTouchEvent(e);
      }
   }

   public void onGLLoad() {
      int length = elementsArray.size();
      for (int i = 0; i < length; i++) {
         elementsArray.get(i).onGLLoad();
      }
   }
   
   /**
    * Splits a line on spaces and tabs. Text between double quotes stays in one token, and the
    * quote marks are dropped.
    */
   private class StringTokenizer {
      private ArrayList<String> tokens = new ArrayList<String>();
      private int size;
      private int position = 0;

      public StringTokenizer(String str) {
         // The trailing space ensures the last token is flushed inside the loop.
         str += " ";
         boolean inQuote = false;
         StringBuilder sb = new StringBuilder();
         int length = str.length();
         
         for (int i = 0; i < length; i++) {
            char c = str.charAt(i);
            // A quote toggles quoting and is never copied: the line a "b c" gives the tokens a and
            // b c.
            if (c == '"' || ((c == ' ' || c == '\t') && !inQuote)) {
               if (c == '"') {
                  if (inQuote)
                     inQuote = false;
                  else
                     inQuote = true;
               }
               
               // Opening a quote does not flush, so text right before it joins the quoted text:
               // x"y z" gives one token, xy z. An empty pair "" adds no token because the builder
               // is empty.
               if (!inQuote && sb.length() > 0) {
                  tokens.add(sb.toString());
                  sb.delete(0, sb.length());
               }
            }
            else {
               sb.append(c);
            }
         }
         
         size = tokens.size();
      }

      public String nextToken() {
         String result;

         // Past the last token this returns null instead of throwing.
         if (hasMoreTokens()) {
            position++;
            result = tokens.get(position-1);
         }
         else
            result = null;
         
         return result;
      }

      public boolean hasMoreTokens() {
         return position < size;
      }
   }
}
