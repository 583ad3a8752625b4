package artnet;

import base.ANlogger;

import java.util.ArrayList;
import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;

/**
 * The form actions of a servlet, each registered by the name of the request parameter
 * (a form button) that calls it. A name ending in "*" matches every longer parameter name that
 * starts with the rest, and its value is what follows, e.g. "lang*" and "langEnglish" give
 * "English"; else the value is the parameter's value.
 */
public class ANformActions
{
  private ArrayList names = new ArrayList();
  private ArrayList ids = new ArrayList();

  public void register(String name, int id)
  {
    names.add(name);
    ids.add(new Integer(id));
  }

  /**
   * @param debugOn - log the action found
   * @return the first registered action the request calls, null for none
   */
  public ANformAction getAction(HttpServletRequest request, boolean debugOn)
  {
    for (int i = 0; i < names.size(); i++)
    {
      String name = (String)names.get(i);
      int id = ((Integer)ids.get(i)).intValue();
      ANformAction action = null;
      if (name.endsWith("*"))
      {
        String prefix = name.substring(0, name.length() - 1);
        Enumeration params = request.getParameterNames();
        while (action == null && params.hasMoreElements())
        {
          String param = (String)params.nextElement();
          if (param.length() > prefix.length() && param.startsWith(prefix))
            action = new ANformAction(id, param.substring(prefix.length()));
        }
      }
      else if (request.getParameter(name) != null)
        action = new ANformAction(id, request.getParameter(name));
      if (action != null)
      {
        if (debugOn) ANlogger.debug("ANformActions: found " + name + " -> " + action);
        return action;
      }
    }
    return null;
  }

  public ANformAction findAction(HttpServletRequest request, boolean debugOn)
  {
    return getAction(request, debugOn);
  }
}
