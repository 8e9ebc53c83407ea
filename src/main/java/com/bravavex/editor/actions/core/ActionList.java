/*
 * Keeps an ordered list of Swing actions and notifies registered ModelListener objects after each
 * change made through its own add, insert, remove and clear methods. Null entries stand for empty
 * slots. isNull reports them, and findByClass never matches them against a real class.
 * ActionRegistry.fillActions fills such a model from the registered action classes, and fillItems
 * turns each non-empty slot into a header button. Notices go out synchronously, in listener
 * registration order, and each one carries the list itself.
 */
package com.bravavex.editor.actions.core;
import com.bravavex.jpdf.core.BaseObject;

import com.bravavex.editor.ControlPanel;

import java.util.AbstractCollection;
import java.util.ArrayList;

import javax.swing.Action;

/**
 * Storage comes from a raw ArrayList, so the inherited add, set and remove methods also change the
 * contents but send no notice. Only the ActionModel methods call fireChanged.
 */
public class ActionList extends ArrayList implements ActionModel{

    /**
     * Created on the first addListener call. While it is null, fireChanged and removeListener do
     * nothing.
     */
    private ArrayList listeners = null;
    /**
     * Message for the exception thrown when the array constructor gets null. It is built once by
     * the static block below.
     */
    private static final String nullMessage;

    /**
     * Starts empty, with no listeners.
     */
    public ActionList() {

    }

    /**
     * Copies the array by addAction, walking from the last index down to zero, so the list holds
     * the entries in reverse order: {a, b, c} ends as [c, b, a]. Each add fires a notice, though
     * no listener can be registered yet. With ContextAction.debug cleared, a null array raises a
     * RuntimeException.
     */
    public ActionList(Action aaction[]) {
        super();
        boolean flag = ContextAction.debug;
        if(!flag){
            if(aaction == null){
                throw new RuntimeException(nullMessage);
            }
        }
        int i = aaction.length - 1;
        // flag1 set: check the bounds; cleared: handle entry i
        boolean flag1 = !flag;
        do{
            if(flag1){
                if(i >= 0){
                    flag1 = false;
                    continue;
                }
                if(!flag){
                    if(BaseObject.verbose){
                        ContextAction.debug = !flag;
                    }
                    return;
                }
            } else{
                addAction(aaction[i]);
            }
            i--;
            flag1 = true;
        } while(true);
    }

    /**
     * Scans from index 0 and returns the first entry whose runtime class is exactly class1.
     * Classes are compared by identity, so subclasses do not match. Returns null when nothing
     * matches or the list is empty.
     */
    public Action findByClass(Class class1){
        boolean flag = ContextAction.debug;
        int i = 0;
        boolean flag1 = !flag;
        do{
            if(flag1){
                if(i >= size())
                    return null;
                flag1 = false;
                continue;
            }
            Object obj = get(i);
            Object obj1 = obj == null ? null : obj.getClass(); // an empty slot matches no class
            if(!flag){
                if(obj1 != class1){
                    i++;
                    flag1 = true;
                    continue;
                }
                obj1 = obj;
            }
            return (Action)obj1;
        } while(true);
    }

    /**
     * Casts the raw element to Action. A non-Action stored through the inherited methods raises
     * ClassCastException, and an out-of-range index raises IndexOutOfBoundsException.
     */
    public Action get2(int i){
        return (Action)get(i);
    }

    public int size2(){
        return size();
    }

    public void addAction(Action action){
        add(action);
        fireChanged();
    }

    /**
     * Valid positions run from 0 to size2() inclusive, and later entries shift up by one.
     */
    public void insertAction(Action action, int i){
        add(i, action);
        fireChanged();
    }

    /**
     * Removes only the first equal entry, and notifies listeners even when nothing matched.
     */
    public void removeAction(Action action){
        remove(action);
        fireChanged();
    }

    public void clearAll(){
        // Every element is contained in the list itself, so removeAll empties it. Listeners are
        // notified even if the list was already empty.
        super.removeAll(this);
        fireChanged();
    }

    /**
     * The same listener may be added twice, and it is then notified twice per change.
     */
    public void addListener(ModelListener model_listener){
        ArrayList arraylist = listeners;
        if(!ContextAction.debug){
            if(arraylist == null){
                listeners = new ArrayList();
            }
            arraylist = listeners;
        }
        arraylist.add(model_listener);
    }

    /**
     * Removes only the first occurrence of the listener.
     */
    public void removeListener(ModelListener model_listener){
        Object obj = listeners;
        if(!ContextAction.debug){
            if(obj == null){
                return;
            }
            obj = listeners;
        }
        ((AbstractCollection) (obj)).remove(model_listener);
    }

    /**
     * Calls each listener in registration order, rereading listeners.size() on every step.
     */
    private void fireChanged(){
        boolean flag = ContextAction.debug;
        if(listeners != null){
            int i = 0;
            boolean flag1 = !flag;
            do{
                if(flag1){
                    if(i >= listeners.size())
                        return;
                    flag1 = false;
                } else{
                    ((ModelListener)listeners.get(i)).modelChanged(this);
                    i++;
                    flag1 = true;
                }
            } while(true);
        }
    }

    /**
     * True when the slot holds ActionModel.EMPTY, which is null; fillActions leaves such a slot
     * when createAction fails.
     */
    public boolean isNull(int i){
        if(get2(i) == ActionModel.EMPTY){
            return true;
        }
        return false;
    }

    /**
     * Appends each element's string form in index order, with a separator piece before every
     * element after the first and a closing piece at the end. A null element prints as null.
     */
    public String toString(){
        boolean flag = ContextAction.debug;
        String s = "";
        int i = 0;
        boolean flag1;
        if(flag){
            BaseObject.verbose = !BaseObject.verbose;
            flag1 = false;
        } else{
            flag1 = true;
        }
        do{
            String s1;
            if(flag1){
                if(i < size()){
                    flag1 = false;
                    continue;
                }
                s1 = (new StringBuffer(String.valueOf(s))).append("").toString();
                if(!flag){
                    return s1;
                }
            } else{
                if(i > 0){
                    s = (new StringBuffer(String.valueOf(s))).append("").toString();
                }
                s1 = (new StringBuffer(String.valueOf(s))).append(get(i)).toString();
            }
            s = s1;
            i++;
            flag1 = true;
        } while(true);
    }

    static {
        // decodes the obfuscated message
        char ac[] = "".toCharArray();
        int i = ac.length;

        // Each character is XORed with one of five fixed keys chosen by its index modulo 5, so
        // index 7 uses the case 2 key. The result is interned as nullMessage.
        for(int j = 0; i > j; j++){
            char c = ac[j];
            switch(j % 5){
            case 0: // '\0'
                c = (char)(c ^ 0x73);
                break;

            case 1: // '\001'
                c = (char)(c ^ 0x6f);
                break;

            case 2: // '\002'
                c = (char)(c ^ 0x76);
                break;

            case 3: // '\003'
                c = (char)(c ^ 0x50);
                break;

            default:
                c = (char)(c ^ 0x1a);
                break;
            }
            ac[j] = c;
            i = i;
        }

        nullMessage = (new String(ac)).intern();
    }
}
