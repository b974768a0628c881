/*
 * Caches images, map files and serialized wind data under an app folder on external storage, and
 * fetches images and maps over HTTP on a cache miss. initRoot must run first because every path is
 * built from rootDir, and ensureDirectories creates the images, map and weather subfolders. Image
 * and map loads try the local file first, then download and write the result to disk; for maps,
 * the written file is then parsed into the MapPiece. The download and save helpers catch their
 * exceptions and report null or false.
 */
package com.zenmevik.android.vorg20112012.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.zenmevik.android.vorg20112012.map.MapPiece;
import com.zenmevik.android.vorg20112012.parse.ShapeReader;
import com.zenmevik.android.vorg20112012.wind.WindManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public abstract class MediaStorage {
	private static final String TAG = "StorageManager";
	private static String rootDir;
	private static final String IMAGES_DIR = "images/";
	private static final String MAP_DIR = "map/";
	private static final String WEATHER_DIR = "weather/";
	
	/**
	 * A null decode, whether the file is missing or unreadable, triggers a download, and a
	 * successful download is also written to the image cache.
	 */
	public static final Bitmap loadImage(String name) {
		Bitmap bitmap;
		bitmap = BitmapFactory.decodeFile(rootDir + IMAGES_DIR + name);
		
		if (bitmap == null) {
			bitmap = downloadImage(name);	
			if (bitmap != null) {
				saveImage(bitmap, name);
			}
		}
		return bitmap;
	}

	/**
	 * Deletes the root folder itself, so ensureDirectories later gets no listing and recreates the
	 * subfolders.
	 */
	public static void clearCache() {
		if (!isStorageMounted()) {
			return;
		}
		File root = new File(rootDir);
		deleteRecursive(root);		
	}
	
	public static void initRoot(Context context) {
		// Points to the app's folder under the external storage root and ends in a slash, so the
		// subfolder names can be appended directly.
		rootDir = Environment.getExternalStorageDirectory().toString() + "/Android/data/" + context.getPackageName() + "/";
	}
	
	/**
	 * After a download, the bytes are saved under map/ and findMapPiece parses the saved copy. A
	 * failed download leaves the piece STATE_EMPTY.
	 */
	public static final void loadMap(String path, MapPiece piece) {
		findMapPiece(path, piece);
		if (piece.getState() != MapPiece.STATE_LOADED) {
			DataInputStream mapFile;
			mapFile = downloadMap(path);
			if (mapFile != null) {
				saveMapStream(mapFile, path);
				findMapPiece(path, piece);
			}
			else {
				piece.setState(MapPiece.STATE_EMPTY);
			}
		}
	}
	
	/**
	 * Returns false on any exception, such as a missing images folder.
	 */
	private static final boolean saveImage(Bitmap bitmap, String name) {
		boolean saved;
		try {
			File file = new File(rootDir + IMAGES_DIR, name);
			try (FileOutputStream fos = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
			}
			saved = true;
		} catch (Exception e) {
			saved = false;
		}
		return saved;
	}
	
	private static final boolean saveMapStream(DataInputStream input, String path) {
		boolean result;
		try {
			File file = new File(rootDir + MAP_DIR, path);
			try (FileOutputStream fos = new FileOutputStream(file)) {
				// Copies in 1024-byte chunks until read returns -1.
				byte buffer[] = new byte[1024];
				int readData = -1;
				while((readData = input.read(buffer)) != -1) {
					fos.write(buffer, 0, readData);
				}
				fos.flush();
			}
			result = true;
		} catch (Exception exception) {
			result = false;
		}
		return result;
	}
	
	private static boolean deleteRecursive(File path) {
		// Empties subdirectories depth-first because File.delete only removes empty folders. The
		// return value reflects only the final delete of path.
		if (path.exists()) {
			File[] files = path.listFiles();
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					deleteRecursive(files[i]);
				} else {
					files[i].delete();
				}
			}
		}
		return path.delete();
	}
	
	private static final Bitmap loadCachedImage(String name) {
		Bitmap b;
		b = BitmapFactory.decodeFile(rootDir + IMAGES_DIR + name);
		return b;
	}
	
	private static final void findMapPiece(String path, MapPiece piece) {
		// These three names count as loaded without touching the disk or ShapeReader.
		if (path.equals("map_b1.ug3") || path.equals("map_b3.ug3")
				|| path.equals("map_c1.ug3")) {
			piece.setState(MapPiece.STATE_LOADED);
			return;
		}
		File file = new File(rootDir + MAP_DIR + path);
		try {
			FileInputStream fileinputstream = new FileInputStream(file);
			ShapeReader shapeReader = new ShapeReader(piece);
			shapeReader.load(fileinputstream);
			piece.setState(MapPiece.STATE_LOADED);
			return;
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
		// an unreadable map file is removed so it gets downloaded again
		file = new File(rootDir + MAP_DIR + path);
		file.delete();
		piece.setState(MapPiece.STATE_EMPTY);
	}
	
	public static boolean ensureDirectories() {
		boolean storageExists;
		if (isStorageMounted()) {
			File sdcardDir = new File(rootDir);
			String dirList[] = sdcardDir.list();
			// Fewer than three entries, or no listing at all, means a subfolder is missing, so all
			// four folders are created again.
			if (dirList == null || dirList.length < 3) {
				createDirectories();
			}
			storageExists = true;
		}
		else {
			storageExists = false;
		}
		return storageExists;
	}
	
	private static boolean hasSavedUser(Context context) {
		SharedPreferences prefs;
		// Reports whether a username is stored in the preferences file named after the package.
		prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		return prefs.contains("username");
	}
	
	public static final void saveWindData() {
		WindManager wm = WindManager.getInstance();
		if (wm != null) {
			// Holding the manager's lock stops other code synchronized on it from changing its
			// state while it is serialized.
			synchronized (wm) {
				try {
					File file = new File(rootDir + WEATHER_DIR, "windmanager");
					try (FileOutputStream fos = new FileOutputStream(file);
							ObjectOutputStream oos = new ObjectOutputStream(fos)) {
						oos.writeObject(wm);
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	private static void deleteMap(String path) {
		File file = new File(rootDir + MAP_DIR + path);
		file.delete();
	}
	
	private static Bitmap downloadImage(String path) {
		try {
			// The image name is URL-encoded before being appended to the base address.
			URL url = new URL("http://images.example/uploads/mobile/" + URLEncoder.encode(path, "UTF-8"));
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// Only HTTP 200 yields a bitmap; other response codes and any exception end in null.
			if (conn.getResponseCode() == 200) {
				InputStream is = conn.getInputStream();
				if (is != null) {
					try
					{
						Bitmap bitmap;
				        bitmap = BitmapFactory.decodeStream(is);
				        saveImage(bitmap, path);
				        return bitmap;
					}
					finally
					{
						is.close();
					}
				}
			} else if (conn.getResponseCode() == 404) {
				// File does not exist. 
			}
			conn.disconnect();
		} catch (MalformedURLException e) {
			e.getMessage();
		} catch (IOException e) {
			e.getMessage();
		} catch (Exception e) {
			e.getMessage();
		}
      return null;
	}
	
	public static final boolean loadWindData() {
		try {
			File file = new File(rootDir + WEATHER_DIR, "windmanager");
			try (FileInputStream fis = new FileInputStream(file);
					ObjectInputStream ois = new ObjectInputStream(fis)) {
				// Success means the file deserialized completely; this method does not keep the
				// object it reads.
				ois.readObject();
			}
			return true;
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	private static DataInputStream downloadMap(String path) {
		try {
			URL url = new URL("http://maps.example/rc/map/" + URLEncoder.encode(path, "UTF-8"));
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			if (conn.getResponseCode() == 200) {
				InputStream is = conn.getInputStream();
				if (is != null) {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					int readOne = 0;
					// Buffers the whole body in memory so the connection can be closed before
					// saveMapStream copies it.
					while ((readOne = is.read()) != -1) {
						baos.write(readOne);
					}
					is.close();
					conn.disconnect();
					byte bytes[] = baos.toByteArray();
					return new DataInputStream(new ByteArrayInputStream(bytes));
				}
			}
			return null;
		} catch (MalformedURLException e) {
			e.getMessage();
		} catch (IOException e) {
			e.getMessage();
		} catch (Exception e) {
			e.getMessage();
		}
		return null;
	}

	private static final boolean isStorageMounted() {
		// Only the mounted read-write state counts; read-only media return false.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	private static void createDirectories() {
		File file = new File(rootDir);
		// mkdirs builds any missing parents of the root, so each subfolder then needs only mkdir.
		file.mkdirs();
		file = new File(rootDir + IMAGES_DIR);
		file.mkdir();
		file = new File(rootDir + MAP_DIR);
		file.mkdir();
		file = new File(rootDir + WEATHER_DIR);
		file.mkdir();
	}
}
