/*
 * Carries one push message between components as a Parcelable placed in an Intent extra under
 * KEY_MESSAGE. Senders build it through the newInstance factories or the constructors, and
 * receivers pull it back with getData. writeToParcel and the Parcel constructor used by CREATOR
 * move all ten fields in one fixed order. The broadcast action for a target package is that
 * package name plus SUFFIX_ACTION_NEW_PUSH_MESSAGE, and read state lives in messageStatus, checked
 * and changed through isUnread, isRead and read.
 */
package cn.com.obmenix.pdk;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public class PushMessage implements Parcelable{

	public interface MessageType {
		String MESSAGE = "message";
		String NEW_VERSION_MESSAGE = "new_version_message";
		@SuppressWarnings("unused")
		String SIGNALING = "signaling";
	}
	
	/**
	 * Package-private values for messageStatus; any status other than these two makes both
	 * isUnread and isRead return false.
	 */
	interface MessageStatus {
		int UNREAD = 0;
		int READ = 1;
	}
	
	/**
	 * Intent extra key under which getData looks for the message.
	 */
	public static final String KEY_MESSAGE = "push_message";
	
	public static final String FIELD_ID = "id";
	public static final String FIELD_DEST_PKG = "destPkg";
	public static final String FIELD_MESSAGE_TYPE = "messageType";
	public static final String FIELD_SUMMARY = "summary";
	public static final String FIELD_MESSAGE = "message";
	public static final String FIELD_SEND_TIME = "sendTime";
	public static final String FIELD_MESSAGE_STATUS = "messageStatus";
	public static final String FIELD_URI = "uri";

	public static final String SUFFIX_ACTION_NEW_PUSH_MESSAGE = ".action.NEW_PUSH_MESSAGE";
	
	public static String buildupBroadcastAction4PushMessage(String pkg) {
		// For package "a.b" this gives "a.b.action.NEW_PUSH_MESSAGE"; a null pkg gives
		// "null.action.NEW_PUSH_MESSAGE".
		return pkg + SUFFIX_ACTION_NEW_PUSH_MESSAGE;
	}
	
	public static PushMessage getData(Intent intent) {
		PushMessage data = null;
		if (intent != null) {
			Parcelable p = intent.getParcelableExtra(KEY_MESSAGE);
			// instanceof is false both for null and for any other Parcelable type, so either case
			// yields null instead of a ClassCastException.
			if (p != null && p instanceof PushMessage) {
				data = (PushMessage) p;
			}
		}
		return data;
	}
	
	private String id;
	private String destPkg;
	private String messageType;
	/**
	 * Set only by newInstance4NewVersionMessage, setVersionCode or unparcelling; the other
	 * constructors and factories leave it at 0.
	 */
	private int versionCode;
	private String summary;
	private String message;
	private String sendTime;
	private String attachmentName;
	private String attachmentUri;
	private int messageStatus;
	
	/**
	 * Reads the fields in exactly the order writeToParcel writes them, strings and ints alike.
	 * Adding, removing or reordering a field in one method but not the other shifts every later
	 * value.
	 */
	protected PushMessage(Parcel in) {
		id = in.readString();
		destPkg = in.readString();
		messageType = in.readString();
		versionCode = in.readInt();
		summary = in.readString();
		message = in.readString();
		sendTime = in.readString();
		attachmentName = in.readString();
		attachmentUri = in.readString();
		messageStatus = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(destPkg);
		dest.writeString(messageType);
		dest.writeInt(versionCode);
		dest.writeString(summary);
		dest.writeString(message);
		dest.writeString(sendTime);
		dest.writeString(attachmentName);
		dest.writeString(attachmentUri);
		dest.writeInt(messageStatus);
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	@Override
	public String toString() {
		// Joins all ten fields with "-" and prints null fields as "null".
		return id + "-" 
				+ destPkg + "-" 
				+ messageType + "-" 
				+ versionCode + "-" 
				+ summary + "-" 
				+ message + "-" 
				+ sendTime + "-"
				+ attachmentName + "-" 
				+ attachmentUri + "-" 
				+ messageStatus;
	}

	public PushMessage() {
		// TO DO NOTHING
	}
	
	/**
	 * Sets every field except versionCode, which stays 0.
	 */
	public PushMessage(String id, String destPkg, String messageType, String summary,
			           String message, String sendTime, String attachmentName, String attachmentUri,
			           int messageStatus) {
		this.id = id;
		this.destPkg = destPkg;
		this.messageType = messageType;
		this.summary = summary;
		this.message = message;
		this.sendTime = sendTime;
		this.attachmentName = attachmentName;
		this.attachmentUri = attachmentUri;
		this.messageStatus = messageStatus;
	}
	
	public static PushMessage newInstance(String id, String destPkg, String messageType, String message,
            			                  String sendTime, String attachmentName, String attachmentUri,
            			                  int messageStatus) {
		// summary stays null and versionCode stays 0; the two factories below each fill one of
		// them afterwards.
		PushMessage pm = new PushMessage();
		pm.id = id;
		pm.destPkg = destPkg;
		pm.messageType = messageType;
		pm.message = message;
		pm.sendTime = sendTime;
		pm.attachmentName = attachmentName;
		pm.attachmentUri = attachmentUri;
		pm.messageStatus = messageStatus;
		return pm;
	}
	
	public static PushMessage newInstance4NoticeMessage(String id, String destPkg, String messageType, String summary,
                        String message, String sendTime, String attachmentName, String attachmentUri,
                        int messageStatus) {
		PushMessage pm = PushMessage.newInstance(id, destPkg, messageType, message, sendTime, attachmentName, attachmentUri, messageStatus);
		pm.summary = summary;
		return pm;
	}
	
	public static PushMessage newInstance4NewVersionMessage(String id, String destPkg, String messageType, String versionCode,
            String message, String sendTime, String attachmentName, String attachmentUri,
            int messageStatus) {
		PushMessage pm = PushMessage.newInstance(id, destPkg, messageType, message, sendTime, attachmentName, attachmentUri, messageStatus);
		try {
			// A null or non-numeric versionCode, such as "12a", throws NumberFormatException here
			// and leaves versionCode at 0, while "12" gives 12.
			pm.versionCode = Integer.parseInt(versionCode);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return pm;
	}

	public boolean isUnread() {
		return messageStatus == MessageStatus.UNREAD;
	}
	
	public boolean isRead() {
		return messageStatus == MessageStatus.READ;
	}
	
	public void read() {
		// Marks only this object as read and writes nothing back to any store.
		this.messageStatus = MessageStatus.READ;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDestPkg() {
		return destPkg;
	}

	public void setDestPkg(String destPkg) {
		this.destPkg = destPkg;
	}

	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public String getAttachmentName() {
		return attachmentName;
	}

	public void setAttachmentName(String attachmentName) {
		this.attachmentName = attachmentName;
	}

	public String getAttachmentUri() {
		return attachmentUri;
	}

	public void setAttachmentUri(String attachmentUri) {
		this.attachmentUri = attachmentUri;
	}

	public int getMessageStatus() {
		return messageStatus;
	}

	public void setMessageStatus(int messageStatus) {
		this.messageStatus = messageStatus;
	}
	
	/**
	 * The Android framework uses this to rebuild instances from a Parcel, for example when getData
	 * reads the Intent extra.
	 */
	public static final Parcelable.Creator<PushMessage> CREATOR = new Parcelable.Creator<PushMessage>() {
        @Override
        public PushMessage createFromParcel(Parcel in) {
            return new PushMessage(in);
        }

        @Override
        public PushMessage[] newArray(int size) {
            return new PushMessage[size];
        }
    };

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}
	
}
