/*
 * Holds a process-wide list of action classes and turns it into live actions and header buttons.
 * The static block registers DisableAction first, and register and unregister edit the list.
 * fillActions clears an ActionModel and adds one new instance per registered class, handing the
 * panel to each ContextAware instance. fillItems then attaches one button per non-empty slot to a
 * ViewHeader. A class that cannot be instantiated leaves a null slot, which fillItems skips.
 */
package com.bravavex.editor.actions.core;

import com.bravavex.editor.ComponentFactory;
import com.bravavex.editor.DockablePanel;
import com.bravavex.editor.ViewHeader;

import java.util.ArrayList;

import javax.swing.Action;

public final class ActionRegistry {

    /**
     * Registration order is the order of the created actions and buttons. Duplicates are kept, and
     * unregister removes only the first one.
     */
    static ArrayList registered = new ArrayList();
    static Class registryClass;

    static {
        // Loads DisableAction by name. If it cannot be found, loading ActionRegistry fails with
        // NoClassDefFoundError.
        Class class1 = registryClass;
        if (class1 == null) {
            // decodes the obfuscated class name
            char ac[] = "".toCharArray();
            int i = ac.length;

            for (int j = 0; i > j; j++) {
                char c = ac[j];
                switch (j % 5) {
                case 0: // '\0'
                    c = (char)(c ^ 0x50);
                    break;

                case 1: // '\001'
                    c = (char)(c ^ 0x78);
                    break;

                case 2: // '\002'
                    c = (char)(c ^ 0x2e);
                    break;

                case 3: // '\003'
                    c = (char)(c ^ 0x0b);
                    break;

                default:
                    c = (char)(c ^ 0x34);
                    break;
                }
                ac[j] = c;
            }

            String name = "com.bravavex.editor.actions.core.impl.DisableAction";
            try {
                class1 = Class.forName(name);
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            registryClass = class1;
        }

        register(class1);
    }

    public static void register(Class class1) {
        registered.add(class1);
    }

    public static void unregister(Class class1) {
        registered.remove(class1);
    }

    public static int size() {
        return registered.size();
    }

    public static Class classAt(int i) {
        return (Class) registered.get(i);
    }

    /**
     * Instantiates the class at index i through its public no-argument constructor, and hands the
     * panel to ContextAware results before returning. Any failure, including a class that is not
     * an Action, is printed and yields null. An out-of-range index throws before the try.
     */
    public static Action createAction(int i, DockablePanel dockablePanel)
    {
        Class class1 = classAt(i);
        try
        {
            Action result = (Action)class1.newInstance();
            if(!ContextAction.debug)
            {
                if(result instanceof ContextAware)
                {
                    Action action = result;
                    ContextAware contextaware = (ContextAware)action;
                    contextaware.setContext(dockablePanel);
                }
            }
            return result;
        }
        catch(Throwable throwable)
        {
            throwable.printStackTrace();
        }
        return null;
    }

    /**
     * Each addAction notifies listeners, so n registered classes send n + 1 notices counting the
     * clear: two classes give three.
     */
    public static void fillActions(DockablePanel dockablePanel, ActionModel actionModel)
    {
        boolean flag = ContextAction.debug;
        actionModel.clearAll();
        int i = 0;
        // flag1 set: check the bounds; cleared: handle entry i
        boolean flag1 = !flag;
        do
        {
            if(flag1)
            {
                if(i < registered.size())
                {
                    flag1 = false;
                    continue;
                }
                if(!flag)
                    return;
            } else
            {
                actionModel.addAction(createAction(i, dockablePanel));
            }
            i++;
            flag1 = true;
        } while(true);
    }

    /**
     * Activates the header, then walks the model in index order. It attaches a ComponentFactory
     * button for each non-null action and calls refresh for each empty slot instead.
     */
    public static void fillItems(ViewHeader viewheader, ActionModel actionModel)
    {
        boolean flag = ContextAction.debug;
        viewheader.activate();
        int i = 0;
        // flag1 set: check the bounds; cleared: handle entry i
        boolean flag1 = !flag;
        do
        {
            if(flag1)
            {
                if(i < actionModel.size2())
                {
                    flag1 = false;
                    continue;
                }
                if(!flag)
                    return;
                viewheader.refresh();
            } else
            if(!actionModel.isNull(i))
            {
                viewheader.attachButton(ComponentFactory.getInstance().createButton(actionModel.get2(i)));
                if(flag)
                    viewheader.refresh();
            } else
            {
                viewheader.refresh();
            }
            i++;
            flag1 = true;
        } while(true);
    }

}
