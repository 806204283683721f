/*
 * Adds WorkSessionScopeContext to BaseServiceFactory without any new members.
 */
package app.factory

import android.content.Context
import app.worksession.WorkSessionScopeContext

class DefaultServiceFactory(
    context: Context
) : BaseServiceFactory(context), WorkSessionScopeContext
