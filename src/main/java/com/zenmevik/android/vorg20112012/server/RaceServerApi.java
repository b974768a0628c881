/*
 * Sends game requests through ServerClient.postData and decodes the binary replies into the boat,
 * race, race-list, shop and login model objects. Each request builds a string array of alternating
 * names and values, posts it under a path prefix and service name, and then reads the returned
 * DataInputStream field by field in a fixed order. Every read must therefore match the server's
 * layout exactly, or all later fields shift. Instance methods first call ensureLoggedIn, which
 * renews the Session secret from stored credentials when the session has gone stale; the static
 * login, purchase and boat-creation calls skip that step. The static serverVersion that
 * fetchRaceData records decides which optional blocks both fetchRaceData and fetchMyRaceData read.
 * Many failures are caught and turned into a false or RESULT_UNKNOWN return rather than an
 * exception.
 */
package com.zenmevik.android.vorg20112012.server;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Handler;

import com.zenmevik.android.vorg20112012.model.Boat;
import com.zenmevik.android.vorg20112012.model.Group;
import com.zenmevik.android.vorg20112012.model.Route;
import com.zenmevik.android.vorg20112012.model.Race;
import com.zenmevik.android.vorg20112012.model.Gate;
import com.zenmevik.android.vorg20112012.model.RaceList;
import com.zenmevik.android.vorg20112012.model.ShopItem;
import com.zenmevik.android.vorg20112012.model.Trail;
import com.zenmevik.android.vorg20112012.context.ContextProvider;
import com.zenmevik.android.vorg20112012.sail.Sail;
import com.zenmevik.android.vorg20112012.sail.SailSet;
import com.zenmevik.android.vorg20112012.loader.SailLoader;
import com.zenmevik.android.vorg20112012.parse.DataReader;
import com.zenmevik.android.vorg20112012.utils.MapUtil;
import com.zenmevik.android.vorg20112012.wind.WindManager;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Handles any access to the server.
 */
public final class RaceServerApi {

	/**
	 * Compile-time switch. While it is false, every DEBUG block is skipped and the diagnostic
	 * strings inside them are never built.
	 */
	public static final boolean DEBUG = false;
	public static final String PROTOCOL_VERSION = "9";
	
	/** Protocol version reported by the last getdata response */
	public static int serverVersion = 8;
	
	/** Request paths for different services */
	public static final String LOGIN_PATH = "login";
	/**
	 * Service names go to ServerClient.postData as the second argument; the first argument
	 * supplies the prefix, such as "comm/", "shop/" or "play/".
	 */
	public static final String GET_DATA = "getdata";
	public static final String GET_HULL = "gethull";
	public static final String GET_DATA_ME = "getdata/me";
	
	
	/**
	 * Holds the same text as LOGIN_PATH; login() sends this one.
	 */
	public static final String LOGIN = "login";
	public static final String GET_WIND = "getwind";
	public static final String GET_MY_BOATS = "getmyboats";
	public static final String GET_TRACK = "gettrack";
	public static final String SET_DATA = "setdata";
	public static final String JOIN = "join";
	public static final String FB_LOGIN = "fb/login";
	public static final String BUY = "buy";
	public static final String CONSUME = "consume";
	public static final String CALLBACK = "android/callback";
	
	/** Tags for data bits */
	public static final String KEY_VERSION = "version";
	/**
	 * Four-character tags that open replies. Each tag is read one byte per character and compared
	 * with String.equals.
	 */
	public static final String TAG_WTHR = "WTHR";
	public static final String TAG_WIND = "WIND";
	public static final String TAG_TRAX = "TRAX";
	public static final String TAG_LIST = "LIST";
	
	/**
	 * Codes returned by createBoat. RESULT_UNKNOWN means no reply arrived or an exception was
	 * swallowed.
	 */
	public static final int RESULT_UNKNOWN = -1;
	public static final int RESULT_NOK = 0;
	public static final int RESULT_OK = 1;
	/**
	 * Passed as the attempt count to the postData calls here, except verifyPurchase, which passes
	 * a literal 5. ensureLoggedIn also uses it as the repeat count for login.
	 */
	public static final int REQUEST_ATTEMPTS = 5;
	
	private final String logTag;
	
	/**
	 * The session secret and last-activity time live in the static Session class, so all instances
	 * share them; an instance mainly serves as the monitor that ensureLoggedIn synchronizes on.
	 */
	public RaceServerApi() {
		logTag = "Request";
	}
	
	
	/**
	 * Asks the server to create a boat with the given colour.
	 * @return RESULT_OK, RESULT_NOK or RESULT_UNKNOWN if no response was received.
	 */
	public static int createBoat(String color) {
		
		// Stays RESULT_UNKNOWN when postData returns null or anything throws, because the catch
		// below discards the exception.
		int result = RESULT_UNKNOWN;
		
		// The stored session secret goes under "hash". No ensureLoggedIn check runs first, so
		// whatever secret Session holds is sent as it is.
		String[] keyValPair = {
				"hash", Session.getSecret(), 
				"create_boat[boatcolor]", color
		};
		
		
		try {
			
			// Posted under the "play/" prefix, unlike the "comm/" requests.
			DataInputStream response = ServerClient.postData("play/", JOIN, keyValPair, REQUEST_ATTEMPTS);
		
			if(response != null) {
				
				// checkOk consumes the status bytes before readErrorBody drains the rest of a
				// refusal.
				if(checkOk(response)) {
					result = RESULT_OK;
				} else {
					readErrorBody(response);
					result = RESULT_NOK;
					
				}
			}
			

			
		} catch (Exception e) {}
		
		return result;
	}

	/**
	 * Forwards purchase data to the server.
	 * @param responseData	The purchase response data.
	 * @param signature  	The signature of the response data.
	 * @param id 			The id of the transaction.
	 * @return				The integer returned by the server or RESULT_UNKNOWN if the call failed.
	 */
	public static int verifyPurchase(String responseData, String signature, String id) {
		// Left at RESULT_UNKNOWN on a null reply, on a non-OK reply and on any exception.
		int result = RESULT_UNKNOWN;
		
		String[] keyValPair = {
				"responseData", responseData, 
				"signature", signature, 
				"id", id
		};
		
		
		try {
			
			DataInputStream response = ServerClient.postData("shop/", CALLBACK, keyValPair, 5);
		
			if(response != null) {
				
				if(checkOk(response)) {
					// After the status bytes, the next four bytes are read as a big-endian int and
					// returned unchanged.
					result = response.readInt();
				} else {
					readErrorBody(response);
				}
			}
			

			
		} catch (Exception e) {}
		
		return result;
	}
	
	/**
	 * Helper method that parses any kind of login response coming from the server.
	 * @param response The data input stream.
	 * @param result The object to update.
	 * @return The object passed in as result, but with updated data.
	 */
	private static AuthState parseLoginResponse(DataInputStream response, AuthState result) throws IOException {
		
		int available = 0;
		
		if(response == null) {
			result.setState(AuthState.STATE_NO_ANSWER);
		} else {
			
			// available() counts the bytes readable without blocking, so the branches below assume
			// the whole reply is already buffered.
			available = response.available();
			
			if(DEBUG) {
				String message = "Login is " + available + " bytes. Going to read data.";
			}
			
			// An empty reply is treated the same as no reply at all.
			if(available == 0) {
	            result.setState(AuthState.STATE_NO_ANSWER);
			} else {
				
				// a successful login carries a 56 character secret followed by the user id
				if(available == 60) {
	                // Each character is one raw byte widened to a char, so only single-byte text
	                // comes through intact.
	                char[] secret = new char[56];
	                	                
	                for(int i = 0; i < 56; i++) {
	                	secret[i] = (char) response.read();
	                }
	                String secretStr = String.valueOf(secret);
	                // The user id is a 4-byte int read after the 56 one-byte characters: 56 + 4 =
	                // 60. Only that exact length takes this branch.
	                String userId = String.valueOf(response.readInt());
                    
	                result.setInfo(secretStr, userId);
                    result.setState(AuthState.STATE_LOGGED_IN);
            
				} else {
					// Any other length is handled as a text reply and searched for keywords. Order
					// matters: "NOK" is tested first, so a reply containing both "NOK" and
					// "REGISTER" counts as refused.
					String resStr = readRemaining(response);
					
					if(DEBUG) {
						String message = "Login response: " + resStr;
					}
					
					if(resStr.contains("NOK")) {
						result.setState(AuthState.STATE_REFUSED);
					} else if(resStr.contains("REGISTER")) {
	                    result.setState(AuthState.STATE_REGISTER);
					} else if(resStr.contains("BOATNAME")) {
	                    result.setState(AuthState.STATE_BOATNAME_TAKEN);
					} else {
						// Text with none of the keywords, including readRemaining's "ERROR"
						// fallback, ends here.
						result.setState(AuthState.STATE_UNKNOWN);
					}
					
				}
			}
		
		}
		
		return result;
	}
	
	/**
	 * Login to our server
	 * @param email
	 * @param password
	 * @param repeats number of attempts
	 * @return an AuthState object or null if every attempt failed
	 */
	public static AuthState login(String email, String password, int repeats) {
		
		// Retries only when postData or parsing throws. A reply that parses to any state,
		// including refused or no answer, is returned at once. With repeats of zero or less the
		// loop never runs and null is returned.
		while(repeats > 0) {
			// A fresh AuthState per attempt, so a failed attempt leaves nothing behind for the
			// next one.
			AuthState emptyState = new AuthState();
			emptyState.setState(AuthState.STATE_NO_ANSWER);
				
			DataInputStream response;
			
			// The password argument is sent under "passwordhash" exactly as passed; no hashing
			// happens in this method.
			String[] keyValPair = {
					"email", email, 
					"passwordhash", password
			};
			
			try {
				response = ServerClient.postData("comm/", LOGIN, keyValPair, REQUEST_ATTEMPTS);
				return parseLoginResponse(response, emptyState);
			} catch(Exception e) {
			}
			
			repeats -- ;
		}
			
		// Reached only when every attempt threw.
		return null;
	}
	
	
	/**
	 * Reads exactly len bytes, one char per byte. Length prefixes come from readByte, which is
	 * signed: a prefix byte of 200 arrives as -56, and allocating the array then throws.
	 */
	private static String readString(DataInputStream response, int len) throws IOException {
        char[] tmp = new char[len];
        
        for(int i = 0; i < len; i++) {
        	tmp[i] = (char) response.read();
        }
        return String.valueOf(tmp);
	}
	
	/**
	 * Helper that reads any error message.
	 * @param response The data input stream.
	 */
	private static void readErrorBody(DataInputStream response) {
		
		try {
            
            // Drains as many bytes as available() reports, so the reply is consumed up to that
            // point.
            int len = response.available();
            String lengthMessage = "ERROR LEN: " + response.available();
            char[] errBody = new char[len];
            
            for(int i = 0; i < len;i++) {
            	errBody[i] = (char)response.read();
            }
			String message = "ERROR: " + String.valueOf(errBody);
            
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * @return true if the session is still fresh or a re-login succeeded
	 */
	private synchronized boolean ensureLoggedIn(ContextProvider context) {
		

		// evaluate session
		long now = System.currentTimeMillis();

		// SESSION_TIMEOUT_MS is 3,000,000 ms, so a re-login happens only when the last activity is more
		// than 50 minutes old.
		if(now - Session.getLastActivity() > Session.SESSION_TIMEOUT_MS) {

            //We have to renew our session data
            Context ctx = context.getContext();
	        // Credentials come from the preferences file named after the package, opened with mode
	        // 0 (private).
	        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName(), 0);

	        // Without a stored username no re-login is possible, so the caller's request is
	        // abandoned.
	        if(prefs.contains("username")) {
	        	
	    		// A missing password falls back to "error". The stored value goes straight into
	    		// login as the password hash. Only thrown exceptions cause login to retry.
	    		AuthState authState = login(prefs.getString("username", "error"), 
						  prefs.getString("password", "error"), REQUEST_ATTEMPTS);
	    		
	    		// null means every login attempt threw.
	    		if(authState == null) {
	    			return false;
	    		}
	    		
	    		int state = authState.getState();
	    		// Only state 1 carries a secret; every other state fails the re-login.
	    		if(state == AuthState.STATE_LOGGED_IN) { 
	    			// Only the secret is refreshed here; this method does not touch Session's
	    			// last-activity time.
	    			Session.setSecret(authState.getSecret());
	    		} else {
	    			return false;
	    		}

			} else {
				return false;
			}
		} 

		// Also reached with no network call at all while the session is still fresh.
		return true;
	}
	
	
	/**
	 * Parses the game's accounting data into the boat's existing group.
	 * @param response The data inputstream from server.
	 * @param result The object to update with new values.
	 * @return Whether parsing succeeded.
	 */
	private static boolean readAccountInfo(DataInputStream response, Boat result) {
		try {
			// Works on the group already attached to the boat and creates no items of its own.
			Group group = result.getGroup();
			
			final  boolean DBG = false;
	        int credits = response.readInt();
	        
	        if(DBG) {
	        	String message = "Credits available: " + credits;
	        }
	       
	        group.setCredits(credits);
	        
	        
	        int waypoints = response.readInt();
	        
	        if(DBG) {
	        	String message = "Waypoints available: " + waypoints;
	        }
	        
	        group.setWaypoints(waypoints);
	        
	        // Item count is a signed short. Each entry is an id (short), a quantity (int) and a
	        // status (byte), seven bytes in all.
	        short inventoryItemCount = response.readShort();
	        
	        if(DBG){
	        	String message = "Number of items in this inventory: " + inventoryItemCount;
	        }

			for(int i = 0; i < inventoryItemCount; i++) {
				

		        short id = response.readShort();
		        if(DBG){
		        	String message = "Item id: " + id;
		        }
		        
		        // Items are matched by id. For an unknown id, the quantity and status are still
		        // read so the stream stays aligned, but they are dropped.
		        ShopItem item = group.findEntry(id);
		        
		        int quantity = response.readInt();
		        if(DBG){
		        	String message = "Item quantity: " + quantity;
		        }
		        
		        byte status = response.readByte();
		        if(DBG){
		        	String message = "Item status: " + status;
		        }
		        
		        if(item != null) {
		        	item.setAmount(quantity);
		        	item.setFlags(status);
		        }

				
			}
			
		} catch (Exception e) {
			// Any read error ends parsing and reports false, and so does a null group, which
			// throws at setCredits. Values already applied stay applied.
			return false;
		}
		return true;
	}
	
	/**
	 * Parses all incoming boat data for the game.
	 * @param response The datainputstream.
	 * @param race The race being updated, may be null.
	 * @param type The type flag added to the boat's type flags.
	 * @return whether this was successful.
	 */
	private static boolean readBoat(DataInputStream response, Race race, byte type) {
		try {
			final  boolean DBG = false;
			
			// The boat id is 16 raw bytes formatted by MapUtil.formatUuid. That string is the key
			// used to look up an existing boat in the race.
			byte[] boatUUID = new byte[16];
            
            for(int i = 0; i < 16; i++) {
            	boatUUID[i] = response.readByte();
            }
            
            String uuidString = String.valueOf(MapUtil.formatUuid(boatUUID));
            
    		Boat boat = null;
    		
    		// With a null race every record is parsed into a new Boat that is not stored anywhere.
    		if(race != null) {
    			boat = race.findBoat(uuidString);
    		}
    		
    		boolean isNewBoat = false;
    		
    		if(boat == null) {
    			boat = new Boat();
        		boat.setId(uuidString);
        		isNewBoat = true;
    		}
            
            // This int is skipped. The boat's angle comes from the later readInt.
            response.readInt();
                        
            // Length bytes are signed, so only 0..127 work. A larger value turns negative, the
            // allocation throws, and the method returns false.
            byte playerNameLen = response.readByte();
            
            // The player name is read only to keep the stream aligned; the boat never receives it.
            char[] playerName = new char[playerNameLen];
            
            for(int i = 0; i < playerNameLen; i++) {
            	playerName[i] = (char)response.readByte();
            }
            
            
            
            if(DBG) {
            	String message = "PlayerName " + String.valueOf(playerName);
            }
            
            byte boatNameLen = response.readByte();
            
            char[] boatName = new char[boatNameLen];
            
            for(int i = 0; i < boatNameLen; i++) {
            	boatName[i] = (char)response.readByte();
            }
            boat.setName(String.valueOf(boatName));
            
            // Fixed fields after the boat name: heading (short), longitude (float), latitude
            // (float), angle (int), then the length-prefixed hull id.
            boat.setHeading(response.readShort());
            boat.setLongitude(response.readFloat());
            boat.setLatitude(response.readFloat());
            boat.setAngle(response.readInt());
            
            byte hullIdLen = response.readByte();
            
            char[] hullId = new char[hullIdLen];
            
            for(int i = 0; i < hullIdLen; i++) {
            	// read() yields 0..255, while the name loops use readByte, which sign-extends
            	// bytes above 127 into chars such as U+FFC3.
            	hullId[i] = (char)response.read();
            }
            boat.setHullId(String.valueOf(hullId));
            
            boat.setSailIndex(response.readInt());
            
            // unused value
            response.readFloat();
            
            boat.setRank(response.readInt());
            
            float dtf = response.readFloat();
            boat.setDistanceToFinish(dtf);
            
            boat.setNextGate(response.readByte());
            
            byte status = response.readByte();
            boat.setStatus(status);
            
            byte foundType = response.readByte();
            
            if(DBG) {
            	String message = "found type: " + foundType + " and type provided: " + type + " |: " + (foundType | type);
            }
            
            // Flags are ORed into the stored ones, so they build up across lists and refreshes. A
            // boat seen in the top list (8) and then the friends list (1) ends with 9, plus the
            // server's bits. Nothing here clears a flag.
            boat.setExtraFlags((byte) (foundType | type | boat.getExtraFlags()));

			if(race != null) {
				
				// Only the addition of a new boat is done under the race's boat lock; the field
				// updates above happen without it.
				synchronized (race.getBoatsLock()) {
		            if(isNewBoat) {
		            	race.addBoat(boat);
		            }
				}
			}
    		
		} catch (Exception e) {
			// Any exception, including a stream that ends early, reports false. The boat may be
			// left half-updated and the stream stopped mid-record.
			return false;
		}
		return true;
	}
	
	/**
	 * Logs in to our servers via a verified Facebook token.
	 * @param token the token to check.
	 * @return an AuthState object
	 */
	public static AuthState facebookLogin(String token, String boatName, String countryCode) {
		// Unlike login there is no retry loop. On an exception this no-answer state is returned
		// instead of null.
		AuthState result = new AuthState();
		result.setState(AuthState.STATE_NO_ANSWER);
			
		DataInputStream response;
		
		// A null boat name or country is sent as an empty string.
		String[] keyValPair = {
				"token", token,
				"boatname", (boatName == null ? "" : boatName),
				"country", (countryCode == null ? "" : countryCode),
		};
		
		try {
			response = ServerClient.postData("comm/", FB_LOGIN, keyValPair, REQUEST_ATTEMPTS);
			
			return parseLoginResponse(response, result);
		} catch(Exception e) {
		}
			
		return result;
	}
	
	/**
	 * Helper method that reads all available bytes as a string.
	 * @param response The data input stream.
	 * @return The read text or "ERROR" if reading failed.
	 */
	private static String readRemaining(DataInputStream response) {
		
		String resultMessage;
		
		try {
            
            // Reads only what available() reports at this moment; any bytes arriving later stay
            // unread.
            int len = response.available();
            char[] answer = new char[len];
                
            for(int i = 0; i < len;i++) {
            	answer[i] = (char)response.read();
            }
            
            resultMessage = String.valueOf(answer);
            
		} catch (IOException e) {
			e.printStackTrace();
			
			// parseLoginResponse finds none of its keywords in this text, so it maps to
			// STATE_UNKNOWN.
			resultMessage = "ERROR";
		}
		
		return resultMessage;
		
	}

	/**
	 * Builds a new Group from the stream and attaches it to the boat only after every item has
	 * parsed. A failure part way through leaves the boat's old group in place and returns false.
	 */
	private static boolean readFullAccount(DataInputStream response, Boat boat) {
		
		try {
			final boolean DBG = false;
			Group group = new Group();
			
	        int credits = response.readInt();
	        
	        if(DBG) {
	        	String message = "Credits available: " + credits;
	        }
	       
	        group.setCredits(credits);
	        
	        
	        int waypoints = response.readInt();
	        
	        if(DBG) {
	        	String message = "Waypoints available: " + waypoints;
	        }
	        
	        group.setWaypoints(waypoints);
	        
	        short inventoryItemCount = response.readShort();
	        
	        if(DBG){
	        	String message = "Number of items in this inventory: " + inventoryItemCount;
	        }

			// Per item: id (short), then four length-prefixed strings (name, description,
			// category, type name), then price (short), quantity (int) and status (byte).
			for(int i = 0; i < inventoryItemCount; i++) {
				
				ShopItem item = new ShopItem();

		        short id = response.readShort();
		        if(DBG){
		        	String message = "Item id: " + id;
		        }
		        
		        
		        item.setType(id);
				
		        
				byte nameLen = response.readByte();	
				String name = readString(response, nameLen);
				
				if(DBG){
		        	String message = "Item name: " + name;
		        }
				
				item.setName(name);
				
				byte descLen = response.readByte();	
				String desc = readString(response, descLen);
				
				if(DBG){
		        	String message = "Item desc: " + desc;
		        }
				
				item.setDescription(desc);
				
				
				byte catLen = response.readByte();	
				String cat = readString(response, catLen);
				
				if(DBG){
		        	String message = "Item cat: " + cat;
		        }
				
				item.setCategory(cat);
				
				
				byte typeLen = response.readByte();
				String type = readString(response, typeLen);
				
				if(DBG){
		        	String message = "Item type: " + type;
		        }
				
				item.setTypeName(type);
				
				
				short cost = response.readShort();
				if(DBG){
		        	String message = "Item cost: " + cost;
		        }
				item.setPrice(cost);
				
				
				
				int quantity = response.readInt();
		        if(DBG){
		        	String message = "Item quantity: " + quantity;
		        }
				
				item.setAmount(quantity);
				
				byte status = response.readByte();
		        if(DBG){
		        	String message = "Item status: " + status;
		        }
				
		        // Status bits: 0x01 buyable, 0x02 consumable (ShopItem.setFlags).
		        item.setFlags(status);
				
				group.addEntry(item);
				
			}
			// Replaces the boat's group whole, so items from any earlier group are not carried
			// over.
			boat.setGroup(group);
			

			
		} catch (Exception e) {
			return false;
		}
		
		
		return true;
	}

	/**
	 * Returns true only when the first two bytes read are "O" then "K". "NO", as in "NOK", and any
	 * other pair give false.
	 */
	private static boolean checkOk(DataInputStream response) {
		try {
			
			boolean receivedOk = false;
			
			char[] checkBytes = new char[2];
			
            for(int i = 0; i < checkBytes.length; i++) {
            	// read() returns -1 at the end of the stream, which casts to U+FFFF and fails both
            	// tests.
            	checkBytes[i] = (char)response.read();
            }
            
            String checkMessage = "RECEIVED OK || NO: " + String.valueOf(checkBytes);
            
            
            // When any bytes remain, one more is consumed here. The caller's next read therefore
            // starts three bytes into the reply.
            if(response.available() > 0) {
                byte additionalError = response.readByte();
            }


            
            for(int i =0; i < checkBytes.length; i++) {
            	if(checkBytes[i] == 'N' && checkBytes[i+1] == 'O') {
            		break;
            	} else if(checkBytes[i] == 'O' && checkBytes[i+1] == 'K') {
            		
            		receivedOk = true;
            		break;
            	}
            }           
            
            return receivedOk;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * @param context The context of the current activity.
	 * @param heading The desired heading to send to the server.
	 * @param sailID The ID of the sail that has been selected for transmission.
	 * @param autoAngle The angle sent when autopilot is activated.
	 * @param autoPilot whether autopilot is activated or not.
	 * @param autoSails whether the sail is sent as "auto".
	 * @param race The Race object to operate on.
	 * @param boat The boat object on which to set the above parameters.
	 * @return Whether the server acknowledged the data.
	 */
	public final boolean setBoatData(ContextProvider context, int heading, int sailID, int autoAngle, boolean autoPilot, boolean autoSails, Race race, Boat boat) {
		
		// Without a valid session nothing is sent.
		if(!ensureLoggedIn(context)) {
			return false;
		}
		
		// Eight name/value pairs always, plus a ninth for the autopilot angle: 16 or 18 slots.
		int parameters = (autoPilot ? 9 : 8) * 2;
		String[] keyValPair = new String[parameters];
		
		
		keyValPair[0] = "raceid";
		keyValPair[1] = race.getId();
		
		keyValPair[2] = "boatid";
		keyValPair[3] = boat.getId();
		
		keyValPair[4] = "data[heading]";
        keyValPair[5] = String.valueOf(heading);
        
        
        
        keyValPair[6] = "data[sail]";
        // With autoSails the server gets "auto" in place of the index.
        keyValPair[7] = autoSails ? "auto" : String.valueOf(sailID);
        
        keyValPair[8] = "data[autopilot]";
        keyValPair[9] = autoPilot ? "1" : "0";
        
        keyValPair[10] = "hash";
        keyValPair[11] = Session.getSecret();
        
        // The same timestamp is sent as "r" and mixed into the hash below, so both must come from
        // this one value.
        String now = String.valueOf(System.currentTimeMillis());
        
        keyValPair[12] = "r";
        keyValPair[13] = now;
        

        // The phrase is timestamp + hashSalt + race number + boat id + heading + sailID, in that
        // order. sailID is hashed even when "auto" is sent as the sail. The race number is the one
        // stored by the last fetchRaceData or fetchMyRaceData.
        StringBuffer phrase = new StringBuffer();
        phrase.append(now);
        
        phrase.append(ServerClient.hashSalt);
        phrase.append(race.getRaceNumber());
        phrase.append(boat.getId());
        phrase.append(String.valueOf(heading));
        phrase.append(String.valueOf(sailID));
        
        
        keyValPair[14] = "h";
        // The hex SHA-1 of the phrase is sent as "h", alongside "r" with the same timestamp.
        // Changing any appended value or its order changes the digest.
        keyValPair[15] = MapUtil.sha1Hex(phrase.toString());
        
        
        // Slots 16 and 17 exist only when the array was sized for the autopilot case above.
        if(autoPilot) {
	        keyValPair[16] = "data[autoangle]";
	        keyValPair[17] = String.valueOf(autoAngle);
        }

        DataInputStream response;

        
        
		response = ServerClient.postData("comm/", SET_DATA, keyValPair, REQUEST_ATTEMPTS);
		
		if(response == null) {
			return false;
		}
        

		
		// Only the status bytes are checked; the rest of the reply is ignored.
		if(checkOk(response)) {				
			return true;
		} else {
			return false;
		}
		
	}
	
	
	/**
	 * Fetches the first wind tile available at a given bounding box and forecast slot.
	 * @param context
	 * @param from
	 * @param to
	 * @param slot
	 * @param windManager
	 * @return whether a tile was received and posted to the handler
	 */
	public final boolean fetchWind(ContextProvider context, Point from, Point to, int slot, WindManager windManager) {
		if(!ensureLoggedIn(context)) {
			return false;
		}
		
		DataInputStream response = null;
		
		
		// Shifts the longitudes once by 360 degrees, deciding on from.x alone and moving to.x by
		// the same amount. For example, from.x -190 and to.x -170 become 170 and 190. The caller's
		// Point objects are changed in place.
		if(from.x < -180) {
			from.x += 360;
			to.x += 360;
		} else if(from.x >= 180) {
			from.x -= 360;
			to.x -= 360;
		}
		
				String[] keyValPair = {
		                "lat1", String.valueOf(from.y),
		                "lon1", String.valueOf(from.x),
		                
		                "lat2", String.valueOf(to.y),
		                "lon2", String.valueOf(to.x),
		                
		                "slot", String.valueOf(slot),
		                
		                "hash", Session.getSecret()
		            };
				
				try {
					
					response = ServerClient.postData("comm/", GET_WIND, keyValPair, REQUEST_ATTEMPTS);
		            
					if(response == null) {
						return false;
					}
					
					if(DEBUG) {
						String message = "Bytes available: " + response.available();
					}
		            
					String tag = new String();
		            for(int i = 0; i < 4; i++) {
		            	tag = tag.concat(String.valueOf((char)(response.read())));
		            }
		            
		            // A reply that does not open with WTHR is treated as error text: it is drained
		            // and false is returned.
		            if(!tag.equals(TAG_WTHR)) {
		            	
		                readErrorBody(response);
		                return false;
		            }
		            
		            int tileCount = response.readInt();
		            
		            if(DEBUG) {
		            	String message = "Number of tiles present: " + tileCount;
		            }
		            
		            
		            
		            // Only the first non-empty tile is used. Once it is posted, the method returns
		            // true and leaves later tiles unread. If every tile is empty, the loop ends
		            // and false is returned.
		            for(int i = 0; i < tileCount; i++) {
		            	tag = new String();
			            for(int j = 0; j < 4; j++) {
			            	tag = tag.concat(String.valueOf((char)(response.read())));
			            }
			            
			            // A tile without its WIND tag stops parsing with false, because the
			            // offsets of what follows are unknown.
			            if(!tag.equals(TAG_WIND)) {
			            	return false;
			            }
			            
					    // A length of zero or less means no tile body follows, so nothing more is
					    // read for that tile.
					    short len = response.readShort();
					    
					    // empty tiles are skipped
					    if(len > 0) {
						
					        // Tile header: time (int) and column (int), then the top, left, bottom
					        // and right edges as shorts, then the grid size. column is read only
					        // to keep the stream aligned.
					        int time = response.readInt();
					        
					        int column = response.readInt();
					        
					        short top = response.readShort();
					        short left = response.readShort();
					        short bottom = response.readShort();
					        short right = response.readShort();
					        
					        if(DEBUG) {
						        String message = "This tile covers: " + bottom + "/" + left + " to " + top + "/" + right;
					        }
						    
						    
						    short numLatTiles = response.readShort();
						    short numLonTiles = response.readShort();
						    
						    // The grid is numLatTiles rows by numLonTiles columns. Per cell, row by
						    // row: the heading (degrees) first, then the speed (1/100 kn). A 2 x 3
						    // grid is 6 pairs, which is 24 bytes.
						    short[][] headings = new short[numLatTiles][numLonTiles];
						    short[][] speeds = new short[numLatTiles][numLonTiles];
						    
						    for(int k = 0; k < numLatTiles; k++) {
						        for(int l = 0; l < numLonTiles; l++) {
							        
							        short heading = response.readShort();
							        short speed = response.readShort();
							        headings[k][l] = heading;
							        speeds[k][l] = speed;
							        
							    }
						    }
						    
						    // PostTask is queued on the context's Handler, so the grid is
						    // processed on that handler's thread; this method does not wait for
						    // it.
						    Handler localHandler = context.getHandler();
						   
							
						    // Of the four edges, only bottom and right go to PostTask.
						    localHandler.post(new PostTask(this, windManager, slot, time, bottom, right, headings, speeds));
						    return true;
						    
						}
		            }
					
	            } catch (Exception ex) {
	            	ex.printStackTrace();
	            	return false;
	            }

		return false;
	}
	
	
	/**
	 * Implementation of the buy request
	 * @param context
	 * @param boat
	 * @param item
	 * @return whether the purchase was confirmed and the account data was read
	 */
	public final boolean buyItem(ContextProvider context, Boat boat, ShopItem item) {

		boolean result = false;

		if(!ensureLoggedIn(context)) {
			return false;
		} else {
		
			
			// The item is identified by its type number.
			String[] keyValPair = {
					"itemid", String.valueOf(item.getType()),
					"boatid", boat.getId(),
					"hash", Session.getSecret()
			};
			
			DataInputStream response = null;
			
            
			try { 
				response = ServerClient.postData("shop/", BUY, keyValPair, REQUEST_ATTEMPTS);
				
				// After OK, the rest of the reply is the account block. It is parsed into the
				// boat's existing group, and that parse decides the result.
				if(response != null && checkOk(response)) {
					result = readAccountInfo(response, boat);
				}
			} catch (Exception e) {
				result = false;
			}
	        
		}
		
		return result;
	}
	
	
	/**
	 * Implementation of the consume request.
	 * @param context
	 * @param boat
	 * @param item
	 * @param consumptionValues
	 * @return whether the server confirmed the request
	 */
	public final boolean consumeItem(ContextProvider context, Boat boat, ShopItem item, String[] consumptionValues) {

		boolean result = false;

		if(!ensureLoggedIn(context)) {
			return result;
		} else {
			// A null array counts as no extra values.
			int numExtraValues = consumptionValues == null ? 0 : consumptionValues.length;
			// Six fixed slots plus the extras. With a consumptionValues array of length 2, the
			// array has 8 entries.
			String[] kvp = new String[numExtraValues + 3 * 2];
			
			kvp[0] = "itemid";
			kvp[1] = String.valueOf(item.getType());
			
			kvp[2] = "boatid";
			kvp[3] = boat.getId();
			
			kvp[4] = "hash";
			kvp[5] = Session.getSecret();
			
			// Extras are copied in order from index 6. They continue the name/value alternation
			// only when given as name, value pairs.
			for(int i =0; i < numExtraValues; i++) {
				kvp[i+6] = consumptionValues[i];
			}
			
			DataInputStream response = null;
			
			
			try { 
				response = ServerClient.postData("shop/", CONSUME, kvp, REQUEST_ATTEMPTS);
				
				// Nothing is read beyond the status bytes.
				if(response != null && checkOk(response)) {
					result = true;
				}
			} catch (Exception e) {
			}
		
		}
		
		return result;
	}
	
	/**
	 * Fetches the users prior path for a single boat in a given race.
	 * @param c
	 * @param boat
	 * @param race
	 * @return whether a track was received
	 */
	public final boolean fetchTrack(ContextProvider c, Boat boat, Race race) {
		
		if(!ensureLoggedIn(c)) {
			return false;
		}
		
		DataInputStream response = null;
		

		
		String[] keyValPair = {
				"raceid", race.getId(),
                "boatid", boat.getId(),
                "hash", Session.getSecret()
            };
		
		
		try {
			
			response = ServerClient.postData("comm/", GET_TRACK, keyValPair, REQUEST_ATTEMPTS);

            
            if(response != null) {
	            
	            String tag = new String();
	            for(int i = 0; i < 4; i++) {
	            	tag = tag.concat(String.valueOf((char)response.read()));
	            }

	            if(tag.equals(TAG_TRAX)) {
	            	
	                // numCoords counts coordinate pairs, each two floats (8 bytes).
	                int numCoords = response.readInt();
	                
	                
	                ArrayList<Float> latLongList = new ArrayList<Float>();
	                // Float.MIN_VALUE is the smallest positive float, not the most negative one.
	                // It serves only as a start value that the first point is unlikely to equal.
	                float lastLon = Float.MIN_VALUE;
	                float lastLat = Float.MIN_VALUE;
	                float lat, lon;
	                
	                // Pairs are (lat, lon); consecutive duplicate points are skipped
	                for(int i = 0; i < numCoords; i++) {
	                    lat = response.readFloat();
	                	lon = response.readFloat();
	                	
	                	// Example: pairs (10,20), (10,20), (11,20) keep (10,20) and (11,20), two
	                	// pairs. Only the point directly before is compared, so a point that comes
	                	// back later is kept.
	                	if(lat == lastLat && lon == lastLon) {
	                		lastLon = lon;
	            		} else {
	            			lastLat = lat;
	                        latLongList.add(new Float(lat));
	                        
	            			lastLon = lon;
	                        latLongList.add(new Float(lon));
	            		}
	                }

	                // The list size is always even, because lat and lon are added together.
	                int keptPairs = (latLongList.size() / 2);
	                
	                Trail trail = new Trail(keptPairs);
	                
	                // Steps by two, reading each kept (lat, lon) pair in its original order.
	                for(int i = 0; i < latLongList.size(); i = i + 2) {
	                	trail.addPoint(latLongList.get(i), latLongList.get(i+1));
	                }

	            	// Replaces the boat's trail whole.
	            	boat.setTrail(trail);
	                
	                if(DEBUG) {
	                	String bytesLeft = "BYTES LEFT " + response.available();
	                }

	            	return true;
	            } else {
	            	// A reply without TRAX is treated as error text and drained.
	            	readErrorBody(response);
                    return false;
	            }
            }
		} catch (Exception ex) {
            return false;
        }
		
		return false;
	}
	
	/**
	 * Fetches the full data of a race, the given boat and the other boats around it.
	 */
	public final boolean fetchRaceData(ContextProvider c, Race race, Boat boat) {
		
		if(!ensureLoggedIn(c)) {
			return false;
		}
		
		DataInputStream response;
		

		
		
		String[] keyValuePair = {
				"raceid", race.getId(),
                "boatid", boat.getId(),
                "hash", Session.getSecret()
            };
		
		
		
		
		try {
			response = ServerClient.postData("comm/", GET_DATA, keyValuePair, REQUEST_ATTEMPTS);

            if(response != null) {

	            String tag = new String();
	            for(int i = 0; i < 4; i++) {
	            	tag = tag.concat(String.valueOf((char)response.read()));
	            }
	
	            // A full reply opens with MORE; anything else is drained as an error body.
	            if(tag.equals("MORE")) {
	               
	            	
	               
	               
	                // Stored in the shared static field that fetchMyRaceData also reads, so this
	                // call decides which optional blocks both methods parse from then on.
	                serverVersion = response.readByte();
	                
	                // A one-byte length and a text that is read and then discarded; the heading
	                // itself is the short that follows.
	                short headingLength = (short) response.read();
	                	                
	                char[] headingByte = new char[headingLength];
	               
	                for(int i = 0; i < headingLength; i++) {
	                	headingByte[i] = (char)response.read();
	                }
	                
	                short heading = response.readShort();
	            	boat.setHeading(heading);
	                
	                if(DEBUG) {
	            		String headingmessage = "HEADING: " + heading;
	            	}
	                
	                short headingCorrection = response.readShort();
	                boat.setWindAngleOffset(headingCorrection);
	                
	                if(DEBUG) {
	                	String headingmessage = "HEADING windAngleCorrection: " + headingCorrection;
	                }
                    
	                boat.setLongitude(response.readFloat());
	                boat.setLatitude(response.readFloat());
	                
	                int rotation = response.readInt();
	                boat.setAngle(rotation);
	                
	                byte hullIdLen = response.readByte();
	                char[] hullId = new char[hullIdLen];
	                
	                for(int i = 0; i < hullIdLen; i++) {
	                	hullId[i] = (char)response.read();
	                }
                    boat.setHullId(String.valueOf(hullId));
	                
	                if(DEBUG) {
	                	String message = "HullID: " + String.valueOf(hullId);
	                }
	                


	                int sailID = response.readInt();
	                
	                if(DEBUG) {
	                	String message = "Sail: " + sailID;
	                }
                    boat.setSailIndex(sailID);

                    // Version 9 and later add the auto-repair flag and the per-sail levels and
                    // wear factors. Entry i goes to sail i of the boat's sail set.
                    if(serverVersion >= 9) {

	                    /* boolean isUsingAutoRepairs */
	                    int useAutoRepair = response.readUnsignedShort();
	                    // readUnsignedShort gives 0..65535, so any non-zero flag enables auto
	                    // repair.
	                    boat.setAutoRepairActive(useAutoRepair > 0);
	                	
                        byte amountOfWeights = response.readByte();
                        for(int i = 0; i < amountOfWeights; i++) {
	                    	// Levels arrive in hundredths of a percent (10000 = 100 %) and are
	                    	// truncated: 250 gives level 2.
	                    	int lvl = response.readShort();
	                    	boat.getSailSet().getSail(i).setRating( (int) (lvl / 100.0f) );
                        }

                        for(int i = 0; i < amountOfWeights; i++) {
	                        int weight = response.readShort();
	                        // Weights arrive in ten-thousandths (10000 = 1.0): 2500 gives 0.25.
	                        boat.getSailSet().getSail(i).setWearFactor(weight / 10000.0f);
                        }

	                }
	                
		                // Fixed block: rank (int), tack count (int), then distance, VMG, wind
		                // speed and wind direction as floats, followed by single-byte fields.
		                int rank = response.readInt();
                        boat.setRank(rank);
		                if(DEBUG) {
		                	String message = "Rank: " + rank;
		                }
		                

		                int numTacks = response.readInt();
                        boat.setNumTacks(numTacks);
		                
		                
		                
		                // distance to finish in metres
		                float distance = response.readFloat();
		                boat.setDistanceToFinish(distance);
	
		                float vmg = response.readFloat();
		                boat.setVmg(vmg);


		                float windSpeed = response.readFloat();
		                boat.setWindSpeed(windSpeed);
		                
		                
		                float windDirection = response.readFloat();
		                boat.setWindDirection(windDirection);
		                
		                byte nextGate = response.readByte();
                        boat.setNextGate(nextGate);

		                // read() gives crew energy as an unsigned 0..255 value, unlike the signed
		                // readByte fields around it.
		                int crewStatus = response.read();
                        boat.setCrewEnergy(crewStatus);
		                
		                byte status = response.readByte();
                        boat.setStatus(status);
		                
		                
		                // Any non-zero byte marks the boat as the player's.
		                byte isOwnBoat = response.readByte();
                        boat.setPlayer(isOwnBoat != 0);
		                
		                boat.setExtraFlags(response.readByte());

                        // Sail mask as a short, one value for all sails.
                        boat.setSailMask(response.readShort());
	                
	                
	                // The name is read only to keep the stream aligned. The "configured" byte holds the
	                // options the boat has: 1 auto sails, 2 auto angle.
	                int nameLen = response.readByte();
	           	 	char[] name = new char[nameLen];
	           	 	
	           	 	for(int i = 0; i < nameLen; i++) {
	           	 		name[i] = (char)response.read();
	           	 	}
	
	                
	                byte configured = response.readByte();
	                boat.setBoatFlags(configured);
	                
	                // setBoatData later puts the race number stored here into its hash.
	                race.setRaceNumber(response.readInt());
	                
	                // Bounds are (minLon, minLat, maxLon, maxLat): setBounds(minX, minY, maxX, maxY)
	                // with x = longitude.
	                float bound1 = response.readFloat();
	                float bound2 = response.readFloat();
	                float bound3 = response.readFloat();
	                float bound4 = response.readFloat();
	                
	                // The gate count is a signed byte. Each gate gets its position i in this list
	                // as its index.
	                byte gateCount = response.readByte();
	                
	                Gate[] gates = new Gate[gateCount];
	                
	                // Gate corners: c1 = leftLat, c2 = leftLon, c3 = rightLat, c4 = rightLon.
	                for(int i = 0; i < gateCount; i++) {
	                	float gateCoord1 = response.readFloat();
	                	float gateCoord2 = response.readFloat();
	                	float gateCoord3 = response.readFloat();
	                	float gateCoord4 = response.readFloat();
	                	
	                	byte gateNameLen = response.readByte();
	                	char[] gateName = new char[gateNameLen];
	                	
	                	for(int j = 0; j < gateNameLen; j++) {
	                		gateName[j] = (char)response.read();
	                	}
	                	
	                	byte gateType = response.readByte();
	                	int gateValue = response.readInt();
	                	
	                	Gate gate = new Gate(String.valueOf(gateName), i, gateType, gateValue, gateCoord1, gateCoord2, gateCoord3, gateCoord4);
	                	
	                	if(DEBUG) {
	                		String message = "FOUND BOUY: " + gate.toString();
	                	}
	                	
	                	gates[i] = gate;
	                }
	                
	                // The gates replace the race's previous set, and the bounds are applied after
	                // them.
	                race.setGates(gates);
	                race.setBounds(bound1, bound2, bound3, bound4);
	                
	                byte numCheckpoints = response.readByte();
	                Route checkpoints = null;
	                
	                // With no checkpoints, null is stored as the boat's waypoints. The
	                // current-position byte is still read in every case.
	                // A waypoint pair is (lat, lon), so Waypoint.getX is the latitude (also in LESS).
	                if(numCheckpoints > 0) {
	                	checkpoints = new Route();
	                	
	                	for(int i = 0; i < numCheckpoints; i++) {
	                		checkpoints.addPoint(response.readFloat(), response.readFloat());
	                	}
	                }
	                
	                byte currentPosition = response.readByte();
	                
	                if(checkpoints != null) {
	                	checkpoints.setIndex(currentPosition);
	                }
	                
	                boat.setPath(checkpoints);
	                
	                // Boat lists follow in a fixed order. Each is a count byte followed by that
	                // many boat records. The byte passed to readBoat is ORed into each listed
	                // boat's flags.
	                byte numTopBoats = response.readByte();
	                for(int i = 0; i < numTopBoats; i++) {
	                	readBoat(response, race, (byte) 8);
	                }
	                
	                byte numFriendBoats = response.readByte();
	                for(int i = 0; i < numFriendBoats; i++) {
	                	readBoat(response, race, (byte) 1);
	                }
	                
	                byte numFollowedBoats = response.readByte();
	                for(int i = 0; i < numFollowedBoats; i++) {
	                	readBoat(response, race, (byte) 2);
	                }
	                
	                // The own-boat and real-boat lists exist only from version 6. Real boats are
	                // parsed with a null race, so none of them is added.
	                if(serverVersion >= 6) {
	                	byte numOwnBoats = response.readByte();
	                	for(int i = 0; i < numOwnBoats; i++) {
	                		readBoat(response, race, (byte) 32);
	                	}
	                	
	                	byte numRealboats = response.readByte();
	                	for(int i = 0; i < numRealboats; i++) {
	                		readBoat(response, null, (byte) 64);
	                	}
	                }
	                
	                byte numSearchedBoats = response.readByte();
	                for(int i = 0; i < numSearchedBoats; i++) {
	                	readBoat(response, race, (byte) 4);
	                }
	                
	                // The random-boat list likewise exists only from version 6.
	                if(serverVersion >= 6) {
	                	byte numRandomBoats = response.readByte();
	                	for(int i = 0; i < numRandomBoats; i++) {
	                		readBoat(response, race, (byte) 16);
	                	}
	                }
	                
	                // The account block closes the reply. It replaces the boat's group whole, and
	                // its result does not change the return value.
	                readFullAccount(response, boat);
	                
	                response.close();
	                
	                return true;
	            } else {
		            readErrorBody(response);
		            return false;
		        }
            } 
		}
		catch(Exception ex) {
			

			return false;
			
		}
		
		return false;
	}
	
	
	
	/**
	 * Rebuilds the caller's race list from the getmyboats reply, one Race per record, each holding
	 * its boats.
	 */
	public final boolean fetchBoatList(ContextProvider context, RaceList reloadedList) {
		
		if(!ensureLoggedIn(context)) {
			return false;
		}
		
		// Cleared before the request, so any failure leaves the list empty or holding only the
		// records parsed so far.
		reloadedList.clearRaces();
		
		DataInputStream response;
		
		String[] keyValuePair = {
				"hash", Session.getSecret()
            };
		
        String tag;

		
		try {

			response = ServerClient.postData("comm/", GET_MY_BOATS, keyValuePair, REQUEST_ATTEMPTS);
            
            if(response != null) {

	            tag = new String();
	            for(int i = 0; i < 4; i++) {
	            	tag = tag.concat(String.valueOf((char)response.read()));
	            }
	            
	            if(tag.equals(TAG_LIST)) {
	            
		            
		            
		            // The record count is a signed byte, so at most 127 races are read.
		            byte recordsInList = response.readByte();
		            
		            for(int i = 0; i < recordsInList; i++) {
		            	Race record = new Race();
		            	
		            	
		            	/* RaceID
			             *  (1 byte length prefix + n bytes data)
			             */
		            	byte raceIDLen = response.readByte();
		            	
		            	
		            	char[] raceID = new char[raceIDLen];
		            	
			            for(int j = 0; j < raceIDLen; j++) {
			            	raceID[j] = (char)response.read();
			            }
			            record.setId(String.valueOf(raceID));
		            	
		            	
		            	/* RaceName
			             *  (1 byte length prefix + n bytes data)
			             */
			            
		            	byte raceNameLen = response.readByte();		            	
		            	
		            	char[] raceName = new char[raceNameLen];
		            	
			            for(int j = 0; j < raceNameLen; j++) {
			            	raceName[j] = (char)response.read();
			            }
			            record.setName(String.valueOf(raceName));
		            	
		            	
			            
			            
			            /* RaceDesc
			             * (1 byte length prefix + n bytes data)
			             */
		            	byte raceDescLen = response.readByte();
		            	
		            	char[] raceDesc = new char[raceDescLen];
		            	
			            for(int j = 0; j < raceDescLen; j++) {
			            	raceDesc[j] = (char)response.read();
			            }
		            	
			            record.setSubtitle(String.valueOf(raceDesc));
		            	
		            	
			            
			            /* BoatCount (2 bytes, n boats)
			             * per boat:
			             * BoatID (16 bytes binary)
	             		 * Boatname (1 byte length + n bytes data)
	             		 * Rank (integer 4 bytes)
	             		 * DTF (float 4 bytes)
			             */
			            
			            short boatCount = response.readShort();
			            
			            for(int j = 0; j < boatCount; j++) {
			            
			           
			            	Boat boat = new Boat();
			            	
			            	
					        byte[] boatID = new byte[16];
					        
					        for(int k = 0; k < 16; k++) {
					        	boatID[k] = response.readByte();
					        }
			            	
					        
					        
		    			    boat.setId(String.valueOf(MapUtil.formatUuid(boatID)));
		    			    
		    			    
		    			    
		    			    
		    	            byte boatNameLen = response.readByte();
		                	
		                	
		                	char[] boatName = new char[boatNameLen];
		                	
			                for(int k = 0; k < boatNameLen; k++) {
			                	boatName[k] = (char)response.read();
			                }
		                    boat.setName(String.valueOf(boatName));
			            	
			                
			                 
			                
			                //rank
			               	int rank = response.readInt();
			               	boat.setRank(rank);
			               	
			                
			               	
			               	//dtf
			               	float dtf = response.readFloat();
			               	boat.setDistanceToFinish(dtf);
			                
			               	
		                	// Each boat is registered on its own race record. These Boat objects
		                	// are created here and are new each time.
		                	record.registerBoat(boat);
			            }
			            
		            	reloadedList.addRace(record);
		            	
		            	
		            }

		        	return true;
	            } else {
		        	// A missing LIST tag returns false without draining the reply, unlike the
		        	// other fetch methods.
		        	return false;
	            }
            }

        } catch (Exception e) {
        	
            e.printStackTrace();
            
            return false;
        }
		
		return false;
	}
	
	/**
	 * Fetches the sails and basic tuning settings provided by the stated hull
	 * @param context The context to be used to access the network
	 * @param hullId The id of the hull to fetch
	 * @param boat The boat object to populate with potential data
	 * @return whether the hull data was read
	 */
	public final boolean fetchHull(ContextProvider context, String hullId, Boat boat) {
		if(!ensureLoggedIn(context)) {
			return false;
		}
		
		DataInputStream response = null;


		
		String [] keyValPair = {
			"hash", Session.getSecret(), 
			"hullid", hullId
		};
		
		try {
			
			response = ServerClient.postData("comm/",GET_HULL,keyValPair, REQUEST_ATTEMPTS);
            
			if(response != null) {
				String tag = new String();
				for(int i = 0; i < 4; i++) {
					tag = tag.concat(String.valueOf((char)response.read()));
				}
				
				
				
				// A hull reply opens with SAIL; anything else is drained as an error body.
				if(tag.equals("SAIL")) {
		            

					


					// Hull name and description are read and dropped so the stream reaches the
					// sail count.
					byte hullNameLen = response.readByte();
					
                	
                	char[] hullName = new char[hullNameLen];
                	
	                for(int k = 0; k < hullNameLen; k++) {
	                	hullName[k] = (char)response.read();
	                }
	                
					
					byte hullDescLen = response.readByte();
					
										
                	char[] hullDesc = new char[hullDescLen];
                	
	                for(int k = 0; k < hullDescLen; k++) {
	                	hullDesc[k] = (char)response.read();
	                }
	                
					
	                byte count = response.readByte();
	                
	                
	                // Sails are filled in place in the boat's existing set, by index. The reply's
	                // count decides how many are touched.
	                SailSet sails = boat.getSailSet();
	                
                	// SailLoader reads through a DataReader wrapped around the same stream, so it
                	// continues right after the count byte.
                	DataReader reader = new DataReader(response);
	                
	                
					for(int i = 0; i < count; i++) {
						Sail sail = sails.getSail(i);
						
						SailLoader.load(reader, sail);
					}
					
					response.close();
					
					return true;
				} else {

					readErrorBody(response);
					
					return false;
				}
				
			}
			
			
		} catch (Exception e) {
			return false;
		}
		
		
		return false;
	}

	
	
	/**
	 * Fetches the data of the own boat in a race together with the other boats around it.
	 */
	public final boolean fetchMyRaceData(ContextProvider c, Race race, Boat boat) {
		
		if(!ensureLoggedIn(c)) {
			return false;
		}
		
		DataInputStream response = null;

		String[] keyValuePair = {
				"raceid", race.getId(),
                "boatid", boat.getId(),
                "hash", Session.getSecret()
            };
		
		
		try {

			response = ServerClient.postData("comm/", GET_DATA_ME, keyValuePair, REQUEST_ATTEMPTS);
            
            if(response != null) {

	            String tag = new String();
	            for(int i = 0; i < 4; i++) {
	            	tag = tag.concat(String.valueOf((char)response.read()));
	            }
	
	            // The short form opens with LESS; anything else is drained as an error body.
	            if(tag.equals("LESS")) {
	            	
	                
	                // Heading and sail are read only to move past them; here the boat gets neither.
	                response.readShort();
                	
	                // Wind angle offset, stored the same way as in fetchRaceData.
	                short headingCorrection = response.readShort();
	                boat.setWindAngleOffset(headingCorrection);
	                
	                boat.setLongitude(response.readFloat());
	                boat.setLatitude(response.readFloat());
	                
		            // This int sits where fetchRaceData reads the rotation angle; here it is
		            // skipped.
		            response.readInt();

	                // Depends on the serverVersion recorded by the last fetchRaceData. Before any
	                // such call it is still the initial 8, so this block is skipped.
	                if(serverVersion >= 9) {
	                    boat.setAutoRepairActive(response.readShort() > 0);
	                	
	                    byte amountOfWeights = response.readByte();
	                    
	                    for(int i = 0; i < amountOfWeights; i++) {
	                    	int lvl = response.readShort();
	                    	boat.getSailSet().getSail(i).setRating( (int) (lvl / 100.0f) );
	                    }
	                    
	                    for(int i = 0; i < amountOfWeights; i++) {
	                    	int weight = response.readShort();
	                    	boat.getSailSet().getSail(i).setWearFactor(weight / 10000.0f);
	                    }
	                		
	                }
	
		                // Compared with MORE, this reply has no tack count, VMG, wind speed or
		                // direction, extra flags, boat name, bounds or gates.
		                int rank = response.readInt();
		                 boat.setRank(rank);
				            
				            //distanceToFinish
				            float distanceToFinish = response.readFloat();
	                         boat.setDistanceToFinish(distanceToFinish);
				            
				            
				            byte nextGate = response.readByte(); 
			                boat.setNextGate(nextGate);
				            
				            
				            
				            int crewStatus = response.read();
	                         boat.setCrewEnergy(crewStatus);
				            
				            
				            byte status = response.readByte();
	                         boat.setStatus(status);
				            
				            
				            boat.setPlayer(response.readByte() != 0);
				            
				            
				            //enabledSails
				            short enabledSails = response.readShort();
				            boat.setSailMask(enabledSails);
	
	
		                byte configured = response.readByte();
		                boat.setBoatFlags(configured);
	
	      				
	                    // A race number and a wind value follow the boat flags.
	                    race.setRaceNumber(response.readInt());
	                    race.setWindValue(response.readInt());
	    				
		                
		                //checkpoints
		                byte numCheckpoints = response.readByte();
		                Route checkpoints = null;

		                
		             //Read Next targets
		                if(numCheckpoints > 0) {
		                    checkpoints = new Route();
		                	
		                	
		                	for(int i = 0; i < numCheckpoints; i++) {
			                    checkpoints.addPoint(response.readFloat(), response.readFloat());
		                	}

		                }
		                
		                byte currentPosition = response.readByte();
		                
		                if(checkpoints != null) {
		                    checkpoints.setIndex(currentPosition);
		                }
		                
                        boat.setPath(checkpoints);

	                        // All seven boat lists are read here whatever serverVersion holds.
	                        // Real boats are passed the race, so unlike in fetchRaceData they can
	                        // be added to it.
	                        byte numTopBoats = response.readByte();

	                        for(int i = 0; i < numTopBoats; i++) {
	                            readBoat(response, race, (byte) 8);
	                        }
	
	                        
	                        byte numFriendBoats = response.readByte();

	                        for(int i = 0; i < numFriendBoats; i++) {
                                readBoat(response, race, (byte) 1);
	                        }


	                        byte numFollowedBoats = response.readByte();

	                        for(int i = 0; i < numFollowedBoats; i++) {
                                readBoat(response, race, (byte) 2);
	                        }

                                byte numOwnBoats = response.readByte();
                                for(int i = 0; i < numOwnBoats; i++) {
                                    readBoat(response, race, (byte) 32);
	                            }

	                            byte numRealboats = response.readByte();
	                            for(int i = 0; i < numRealboats; i++) {
                                    readBoat(response, race, (byte) 64);
	                            }
                            
                            byte numSearchedBoats = response.readByte();
                            for(int i = 0; i < numSearchedBoats; i++) {
                                readBoat(response, race, (byte) 4);
                            }
                            
	                            byte numRandomBoats = response.readByte();
	                            for(int i = 0; i < numRandomBoats; i++) {
                                    readBoat(response, race, (byte) 16);
	                            }
	                
	                // Updates items already in the boat's group in place. When the group is
	                // missing, readAccountInfo stops and returns false, and this method still
	                // returns true.
	                readAccountInfo(response, boat);

	                
	                // The stream is closed only on this success path; the error branch and the
	                // catch leave it open.
	                response.close(); 
	
	            	return true;
	            } else {
	            	readErrorBody(response);

	            	return false;
	            }
            } 
        } catch (Exception e) {

        	
        	return false;
        }

		
		return false;
	}

	
}
