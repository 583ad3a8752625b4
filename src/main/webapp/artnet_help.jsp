<%@ page contentType="text/html; charset=UTF-8" import="artnet.Userdata" %>
<%-- The help page; Back returns to the page the user came from. --%>
<%
  Userdata ud = (Userdata)session.getAttribute("Userdata");
  String lang = (ud != null) ? ud.lang() : "";
%>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>ArtNet</title></head>
<body>
<h1><%= Userdata.getMsgHtml(lang, "index.help") %></h1>
<p><%= Userdata.getMsgHtml(lang, "help.text") %></p>
<form method="post" action="mail">
  <p><input type="submit" name="back" value="<%= Userdata.getMsgHtml(lang, "_ALL.back") %>"></p>
</form>
</body></html>
