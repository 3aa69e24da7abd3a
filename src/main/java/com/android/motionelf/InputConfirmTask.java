package com.android.motionelf;

/**
 * Runnable that removes the session when it is posted.
 */
class InputConfirmTask implements Runnable
{
    final LoadingDialog session;

    InputConfirmTask(LoadingDialog session)
    {
        this.session = session;
    }

    @Override
    public void run()
    {
        session.remove();
    }
}
