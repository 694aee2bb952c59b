package start;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Base of the tests that run the app from its start (AppDriver) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void pointApiAtBackend() throws Exception {
        AppDriver.pointApiAtBackend();
    }
}
