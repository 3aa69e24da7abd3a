package com.android.motionelf;

/**
 * Runnable that removes the session when it is posted.
 */
class InputConfirmTask implements Runnable
{
    final ConfigItemDialog session;

    InputConfirmTask(ConfigItemDialog session)
    {
        this.session = session;
    }

    @Override
    public void run()
    {
        session.remove();
    }
}
