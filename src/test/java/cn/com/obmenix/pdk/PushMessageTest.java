/*
 * Tests PushMessage as a Parcelable. It is carried in an Intent under a broadcast action built per
 * package, and written to and recreated from a Parcel. Factory methods build notice and
 * new-version messages. Their last argument sets the read state: 0 is unread and 1 is read.
 */
package cn.com.obmenix.pdk;

import android.content.Intent;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Push messages. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    @Test
    public void aMessageTravelsInAnIntentUnderItsBroadcastAction() {
        PushMessage notice = PushMessage.newInstance4NoticeMessage("1", "com.a.b", PushMessage.MessageType.MESSAGE, "摘要",
                "正文", "2026-12-17 10:00:00", "a.pdf", "http://127.0.0.1/a.pdf", 0);
        // The action is the package name with .action.NEW_PUSH_MESSAGE appended.
        Intent intent = new Intent(PushMessage.buildupBroadcastAction4PushMessage("com.a.b")).putExtra(PushMessage.KEY_MESSAGE, notice);
        assertEquals("com.a.b.action.NEW_PUSH_MESSAGE", intent.getAction());
        PushMessage received = PushMessage.getData(intent);
        assertEquals("摘要", received.getSummary());
        assertTrue(received.isUnread());
        // A Parcelable of another type under the key yields null, and so does a null intent.
        assertNull(PushMessage.getData(new Intent().putExtra(PushMessage.KEY_MESSAGE, new Intent())));
        assertNull(PushMessage.getData(null));
    }

    @Test
    public void aParcelRoundTripKeepsEveryField() {
        PushMessage version = PushMessage.newInstance4NewVersionMessage("2", "com.a.b", PushMessage.MessageType.NEW_VERSION_MESSAGE,
                "2681", "新版本", "t", null, "u", 1);
        Parcel parcel = Parcel.obtain();
        version.writeToParcel(parcel, 0);
        // The position must be rewound to 0 before reading back what was just written.
        parcel.setDataPosition(0);
        PushMessage copy = PushMessage.CREATOR.createFromParcel(parcel);
        // toString joins the fields with hyphens, and null fields appear as null.
        assertEquals("2-com.a.b-new_version_message-2681-null-新版本-t-null-u-1", copy.toString());
        assertTrue(copy.isRead());
        // A version string that is not a number gives version code 0.
        assertEquals(0, PushMessage.newInstance4NewVersionMessage("3", "p", "t", "v2", "m", "t", null, null, 0).getVersionCode());
    }
}
