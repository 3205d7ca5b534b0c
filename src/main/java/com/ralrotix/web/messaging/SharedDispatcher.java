package com.ralrotix.web.messaging;

/**
 * {@link SharedDispatcher} is a convenience class implementation than Can be used
 * to make a Singleton Dispatcher.
 */
public class SharedDispatcher extends HandlerDispatcher{

    private static SharedDispatcher instance;

    private SharedDispatcher(){
    }

    /**
     * Synchronized on the class so concurrent first calls create only one instance.
     */
    public synchronized static SharedDispatcher getInstance(){
        if(instance == null) instance = new SharedDispatcher();
        return instance;
    }

    /**
     * Clears all listeners. The next getInstance starts a fresh, empty dispatcher.
     */
    public synchronized static void release(){
        if(instance != null){
            instance.clear();
            instance = null;
        }
    }

}
