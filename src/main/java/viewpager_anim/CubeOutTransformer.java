package viewpager_anim;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Cube-out page turn: a leaving page rotates about its outer edge, up to 90 degrees.
 */
public class CubeOutTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        page.setPivotX(position < 0f ? page.getWidth() : 0f);
        page.setPivotY(page.getHeight() * 0.5f);
        page.setRotationY(90f * position);
    }
}
