<%@ page contentType="text/html; charset=UTF-8" import="artnet.Userdata" %>
<%-- The login form; once logged in, the mail form and the logout and language buttons. --%>
<%
  Userdata ud = (Userdata)session.getAttribute("Userdata");
  String lang = (ud != null) ? ud.lang() : "";
%>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>ArtNet</title></head>
<body>
<p class="error-msg"><%= Userdata.getErrorMsg(lang) %></p>
<% if (ud == null || !ud.getLoggedIn()) { %>
<form method="post" action="artnet">
  <p><%= Userdata.getMsgHtml(lang, "index.user") %> <input name="user"></p>
  <p><%= Userdata.getMsgHtml(lang, "index.password") %> <input type="password" name="password"></p>
  <p><%= Userdata.getMsgHtml(lang, "index.language") %>
    <select name="language"><option>German</option><option>English</option></select></p>
  <p><input type="submit" value="<%= Userdata.getMsgHtml(lang, "index.login") %>"></p>
</form>
<% } else { %>
<p><%= Userdata.getMsgHtml(lang, "index.user") %>: <%= ud.getUsername() %> (<%= ud.getEMail() %>)</p>
<form method="post" action="mail">
  <p><%= Userdata.getMsgHtml(lang, "index.to") %> <input name="to"></p>
  <p><%= Userdata.getMsgHtml(lang, "index.cc") %> <input name="cc"></p>
  <p><%= Userdata.getMsgHtml(lang, "index.subject") %> <input name="subject"></p>
  <p><%= Userdata.getMsgHtml(lang, "index.username") %> <input name="username" value="<%= ud.getUsername() %>"></p>
  <p><%= Userdata.getMsgHtml(lang, "index.company") %> <input name="company"></p>
  <p><%= Userdata.getMsgHtml(lang, "index.fone") %> <input name="fone"></p>
  <p><textarea name="message" rows="8" cols="60"></textarea></p>
  <p><input type="submit" name="sendmail" value="<%= Userdata.getMsgHtml(lang, "index.send") %>">
    <input type="submit" name="menu-selected-help" value="<%= Userdata.getMsgHtml(lang, "index.help") %>">
    <input type="submit" name="menu-selected-logout" value="<%= Userdata.getMsgHtml(lang, "index.logout") %>">
    <input type="submit" name="langGerman" value="Deutsch">
    <input type="submit" name="langEnglish" value="English"></p>
</form>
<% } %>
</body></html>
