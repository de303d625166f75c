/*
 * Creates the launcher under Robolectric and checks that it copies the api_url resource and url
 * mode "1" into its static fields. It then checks that each button starts its own screen.
 * Robolectric records started intents instead of launching them, and getNextStartedActivity hands
 * them out oldest first, so the two checks read the intents in click order.
 */
package com.like.video.editior.maker.free.effect.Like_Video_Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.like.video.editior.maker.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Like_Video_StartAccountActivityTest {

    @Test
    public void startSetsTheSettingsAndEachButtonOpensItsScreen() {
        Like_Video_StartAccountActivity activity = Robolectric.setupActivity(Like_Video_StartAccountActivity.class);

        assertEquals(activity.getString(R.string.api_url), Like_Video_StartAccountActivity.apiUrl);
        assertEquals("1", Like_Video_StartAccountActivity.urlMode);

        activity.findViewById(R.id.btn_templates).performClick();
        assertEquals(Like_Video_MainInfoActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btn_my_videos).performClick();
        assertEquals(Like_Video_MyListedVideosActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
