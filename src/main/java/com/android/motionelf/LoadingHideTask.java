/*
 * Calls remove on the dialog it holds, whenever and wherever it runs.
 */
package com.android.motionelf;

/**
 * Runnable that removes the session when it is posted.
 */
class LoadingHideTask implements Runnable
{
    final ConfigItemDialog session;

    LoadingHideTask(ConfigItemDialog session)
    {
        this.session = session;
    }

    @Override
    public void run()
    {
        session.remove();
    }
}
