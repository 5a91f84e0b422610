/*
 * Carries an eventType code plus a type value, both mutable.
 */
package com.elvaro.takeawayrider.model

class OrderEvent(var eventType: Int, var type: Int) {

    companion object {
        //订单按钮点击事件
        const val ORDER_BUTTON_EVENT: Int = 0
    }
}
