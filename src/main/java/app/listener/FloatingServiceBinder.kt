package app.listener

import android.os.Binder
import com.dalnetro.anygoapp.service.FloatingWindowService

/** FloatingWindowService's binder: hands the service instance to the bound MainActivity. */
class FloatingServiceBinder(val service: FloatingWindowService?) : Binder()
