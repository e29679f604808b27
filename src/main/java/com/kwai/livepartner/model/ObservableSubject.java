/*
 * Wraps java.util.Observable so that one call sets the changed flag, without which notifyObservers
 * sends nothing, and then notifies observers with a payload.
 */
package com.kwai.livepartner.model;

import java.util.Observable;

public class ObservableSubject extends Observable{


    //当主题发送改变，通知观察者的方法
    public void updataSubjectObserivce(Object obj){
        setChanged();
        notifyObservers(obj);
    }
}
