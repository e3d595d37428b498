/*
 * Lists the results the consul lookups deliver: a theme, a scope, the service list, the task
 * service and a config.
 */
package com.obvotec.agylia.agylia.services.ConsulService

import com.obvotec.agylia.agylia.Data.Application.ApplicationConfig
import com.obvotec.agylia.agylia.Data.Application.ApplicationScope
import com.obvotec.agylia.agylia.Data.Application.ApplicationService
import com.obvotec.agylia.agylia.Data.Application.ApplicationTheme
import com.obvotec.agylia.agylia.Data.TaskService

/**
 * Receives what the startup lookups in consul found.
 */
interface ConsulServiceCallback {
    fun fetchedTheme(theme: ApplicationTheme)
    fun fetchedScope(scope: ApplicationScope)
    /**
     * Receives every found ApplicationService in one list, not one call per service.
     */
    fun fetchedService(services: List<ApplicationService>)
    fun fetchedTaskService(service: TaskService)
    fun fetchedConfig(config: ApplicationConfig)
}
