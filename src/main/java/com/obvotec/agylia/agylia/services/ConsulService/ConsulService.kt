package com.obvotec.agylia.agylia.services.ConsulService

import com.obvotec.agylia.agylia.BaseActivity

/**
 * The consul application named consulName, as seen from activity. The lookups themselves are made
 * by its Volley twin, ConsulServiceVolley.
 */
class ConsulService(val activity: BaseActivity, val consulName: String)
