package com.elvaro.takeawayrider.jpush;

import cn.jpush.android.service.JCommonService;

/**
 * @Describe 极光推送
 */

public class JService extends JCommonService {

}
