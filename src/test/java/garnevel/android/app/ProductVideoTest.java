/*
 * Checks the product page's media pager for products whose media are videos, using the local
 * server that setUp starts. setUp also registers a fake AVC decoder in Robolectric's codec list
 * before any page opens, so the VideoView-based players can prepare their streams. Each test waits
 * for the pager to attach its pages and then inspects the player views placed in them.
 */
package garnevel.android.app;

import static org.junit.Assert.assertTrue;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.widget.VideoView;

import androidx.viewpager.widget.ViewPager;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowVideoView;

import garnevel.android.app.activities.ProductDetailsActivity;
import garnevel.android.app.view.CustomVideoPlayer;

/** The product page's media pager: YouTube and Vimeo pages, and the shown page's video playing. */
@RunWith(RobolectricTestRunner.class)
public class ProductVideoTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        // The decoder is added after the server starts but before any test opens a page. This way
        // the players the page builds find a decoder for the AVC format.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("video.decoder").setIsEncoder(false)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat("video/avc", 320, 240)).setIsEncoder(false)
                        .setColorFormats(new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible}).build())
                .build());
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    @Test
    public void aYouTubeMediumGetsTheYouTubePlayerAndAVimeoOneItsStream() throws Exception {
        ProductDetailsActivity page = ProductDetailsTest.open("p4");
        ViewPager pager = page.findViewById(R.id.pdp_image_pager);
        AppHost.await(15, () -> pager.getAdapter() != null && pager.getChildCount() == 2);
        // Product p4's first medium is a YouTube video. Its page, tagged "page1", holds a
        // YouTubePlayerView.
        assertTrue(pager.findViewWithTag("page1") instanceof YouTubePlayerView);
        pager.setCurrentItem(1);
        // Moving to item 1 makes the pager attach a third page, the one after the newly shown
        // page.
        AppHost.await(15, () -> pager.getChildCount() == 3);
        // The second medium's page is a CustomVideoPlayer. Its first child becomes a
        // YouTubePlayerView once the stream is resolved.
        CustomVideoPlayer vimeo = pager.findViewById(R.id.contxt_videoview);
        // The stand-in's player config gives the stream, and the page's player starts it.
        AppHost.await(15, () -> vimeo.getChildAt(0) instanceof YouTubePlayerView);
    }

    @Test
    public void theShownPagesVideoPlays() throws Exception {
        ProductDetailsActivity page = ProductDetailsTest.open("p3");
        ViewPager pager = page.findViewById(R.id.pdp_image_pager);
        AppHost.await(15, () -> pager.getAdapter() != null && pager.getChildCount() == 2);
        // The player is found before the pager moves. Showing its page with setCurrentItem(1) is
        // what starts playback, which is checked through the shadow's START state.
        CustomVideoPlayer player = pager.findViewById(R.id.video_view);
        pager.setCurrentItem(1);
        AppHost.await(15, () -> Shadows.shadowOf((VideoView) player.getChildAt(0)).getCurrentVideoState() == ShadowVideoView.START);
    }
}
