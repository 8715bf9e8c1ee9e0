// Stand-in for Baidu Frontia's FrontiaApplication: the push SDK's Application base, a plain Application here.
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {
}
