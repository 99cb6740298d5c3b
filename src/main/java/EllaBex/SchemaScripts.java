/*
 * Holds built-in provider script texts, grouped by schema name, in a static table filled once when
 * the class loads; the static block registers one schema, SASDataSets, holding twelve scripts.
 * Each script is XML whose info block declares inputs, outputs or columns and whose body calls,
 * pushes or rejects a named provider operation. Callers obtain an instance through forSchema or
 * getSasDataSets, then query it with getScript, hasScript or getScriptNames. Every lookup
 * upper-cases its argument, so matching ignores case. An instance reads the same per-schema table
 * the static block built, not a copy.
 */
package EllaBex;

import java.util.Enumeration;
import java.util.Hashtable;

// provide script replacements for data providers
public class SchemaScripts {
  
  // scripts
  static private Hashtable<String, Hashtable<String, String>> schemas = new Hashtable<String, Hashtable<String, String>>();
  static { 
    // The inner block keeps the per-schema table in scope only while it is filled; a further
    // schema would need its own table registered the same way.
    Hashtable<String, String> hashSASDataSets = null; 
    {
      // Fresh table for this schema's scripts, keyed by upper-cased file name including its
      // extension, so "SYS_TABLES.RSD" and "SYS_TABLES" are different keys.
      hashSASDataSets = new Hashtable<String, String>(); 
      // The table is registered before any script is added. This works because schemas keeps a
      // reference to the same table, so later puts still show through it. The key is upper-cased
      // to "SASDATASETS" because forSchema and hasSchema upper-case their argument before looking
      // it up; a mixed-case key stored here could never be found.
      schemas.put("SASDataSets".toUpperCase(), hashSASDataSets); 
      
      // Connection test script: the info block declares no inputs or columns, and the body makes
      // one call to xmlproviderTestConnection with its output named toout. Unlike most of the
      // other scripts, it has no push element inside the call.
      hashSASDataSets.put("SYS_CONNECT.RSD",
          "<api:script xmlns:api=\"http://apiscript.com/ns?v1\" xmlns:xs=\"http://www.cdata.com/ns/rsbscript/2\" xmlns:other=\"http://apiscript.com/other?v1\">" +
          "  <api:info title=\"sys_connect\" desc=\"This is a system table that allows you to test a connection.\">" +
          "  </api:info>" +
          "  <api:call op=\"xmlproviderTestConnection\" out=\"toout\" />" +
          "</api:script>");
      
      // Data script with one branch per method. GET sets the method attribute to GET and calls
      // xmlproviderGet, pushing each result. POST, MERGE and DELETE each only throw code 500 with
      // a message, so GET is the only method here that reaches a provider operation. The wildcard
      // input declares that the accepted inputs vary by table, alongside TableName.
      hashSASDataSets.put("SYS_DATA.RSD",
          "<api:script xmlns:api=\"http://apiscript.com/ns?v1\" xmlns:xs=\"http://www.cdata.com/ns/rsbscript/2\" xmlns:other=\"http://apiscript.com/other?v1\">" +
          "  <api:info title=\"sys_data\" desc=\"This is a system table that provides data from an XML Document. " +
                                              "Normally you do not use this table directly. It is used when you access data from XML services.\">" +
          "    <input name=\"*\"         desc=\"Input varies depending on the table.\" />" +
          "    <input name=\"TableName\" desc=\"The name of the table.\" />    " +
          "  </api:info>" +
          "  <api:script method=\"GET\">" +
          "    <api:set attr=\"method\" value=\"GET\" />" +
          "    <api:call op=\"xmlproviderGet\">      <api:push />    </api:call>" +
          "  </api:script>" +
          "  <!-- To add support for INSERTS please see the Customizing Schemas -> INSERT Execution page within the help for further information and examples. -->" +
          "  <api:script method=\"POST\">" +
          "    <api:throw code=\"500\" desc=\"Inserts are currently only supported using custom scripts. To add support for INSERT, please see the Modeling XML Data -> Customizing Schemas -> INSERT Execution page within the product documentation for further information and examples.\" />" +
          "  </api:script>" +
          "  <!-- To add support for UPDATES please see the Customizing Schemas -> UPDATE Execution page within the help for further information and examples. -->" +
          "  <api:script method=\"MERGE\">" +
          "    <api:throw code=\"500\" desc=\"Updates are currently only supported using custom scripts. To add support for UPDATE, please see the Modeling XML Data -> Customizing Schemas -> UPDATE Execution page within the product documentation for further information and examples.\" />" +
          "  </api:script>" +
          "  <!-- To add support for DELETES please see the Customizing Schemas -> DELETE Execution page within the help for further information and examples. -->" +
          "  <api:script method=\"DELETE\">" +
          "    <api:throw code=\"500\" desc=\"Deletes are currently only supported using custom scripts. To add support for DELETE, please see the Modeling XML Data -> Customizing Schemas -> UPDATE Execution page within the product documentation for further information and examples.\" />" +
          "  </api:script>" +
          "</api:script>");
      
      // Disconnect script: passes the whole _input item to xmlproviderDisconnect and pushes what
      // the call yields. Like the connect script, it declares no inputs in its info block.
      hashSASDataSets.put("SYS_DISCONNECT.RSD",
          "<api:script xmlns:api=\"http://apiscript.com/ns?v1\" xmlns:xs=\"http://www.cdata.com/ns/rsbscript/2\" xmlns:other=\"http://apiscript.com/other?v1\">" +
          "  <api:info title=\"Sys_Disconnect\" desc=\"This is a system table that allows you to disconnect a connection.\">" +
          "  </api:info>" +
          "  <api:call op=\"xmlproviderDisconnect\" input=\"_input\">" + 
          "    <api:push />" +
          "  </api:call>" +
          "</api:script>");
      
      // Column listing script: declares five result attributes, of which IsKey and IsReadOnly are
      // typed boolean and the rest are untyped. TableName is the one input and picks the table to
      // describe. The call to xmlproviderSysTableColumns names its output column, and the nested
      // push emits that item, so each column the operation produces becomes one row.
      hashSASDataSets.put("SYS_TABLECOLUMNS.RSD",
          "<api:script xmlns:api=\"http://apiscript.com/ns?v1\" xmlns:xs=\"http://www.cdata.com/ns/rsbscript/2\" xmlns:other=\"http://apiscript.com/other?v1\">" +
          "  <api:info title=\"sys_tablecolumns\" desc=\"This scripts lists the table columns.\">" +
          "    <attr  name=\"ColumnName\"                       desc=\"The name of the column.\" />" +
          "    <attr  name=\"IsKey\"          xs:type=\"boolean\" desc=\"Whether or not the column is a key.\" />" +
          "    <attr  name=\"SystemDataType\"                   desc=\"The datatype of the column.\" />" +
          "    <attr  name=\"IsReadOnly\"     xs:type=\"boolean\" desc=\"Whether or not the column is read-only.\" />" +
          "    <attr  name=\"Description\"                      desc=\"The description of the column.\" />" +
          "    <input name=\"TableName\"                        desc=\"The name of the table to describe.\" />" +
          "  </api:info>" +
          "  <api:call op=\"xmlproviderSysTableColumns\" out=\"column\">" +
          "    <api:push item=\"column\" />" +
          "  </api:call>" +
          "</api:script>");
      
      // Table listing script: five attributes, only TableName with a description, and no inputs.
      // The call to xmlproviderSysTables names its output table, and the push emits each one as a
      // row. The attribute name TableType# is stored with its trailing character exactly as
      // written.
      hashSASDataSets.put("SYS_TABLES.RSD",
          "<api:script xmlns:api=\"http://apiscript.com/ns?v1\" xmlns:xs=\"http://www.cdata.com/ns/rsbscript/2\" xmlns:other=\"http://apiscript.com/other?v1\">" +
          "  <api:info title=\"sys_tables\" desc=\"This lists the available tables.\">" +
          "    <attr name=\"Id\" />" +
          "    <attr name=\"SchemaName\" />" +
          "    <attr name=\"CatalogName\" />" +
          "    <attr name=\"TableType#\" />" +
          "    <attr name=\"TableName\"   desc=\"The name of the table.\" />" +
          "  </api:info>" +
          "  <api:call op=\"xmlproviderSysTables\" out=\"table\">" +
          "    <api:push item=\"table\" />" +
          "  </api:call>" +
          "</api:script>");
      
      // Access-token script in the rsb namespace rather than api. The info block declares OAuth
      // 1.0 inputs between the v1 markers, OAuth 2.0 inputs such as GrantType with default CODE
      // and AuthMode with default WEB, and token outputs plus a wildcard. Each check block copies
      // AccessType, Scope or AccessToken into an OAuthParam attribute only when that input is
      // present, so absent inputs add no parameter. The script then sets operation to
      // GetOAuthAccessToken, calls utiladoCloudOAuth with ignoreprefix ggl, and pushes the toout
      // result.
      hashSASDataSets.put("GETOAUTHACCESSTOKEN.RSB",
          "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"> " +
          "    <rsb:info title=\"GetOAuthAccessToken\" description=\"Obtains the OAuth access token to be used for authentication with storage sources using OAuth.\"> " +
          "        <input  name=\"Other_Options\"            description=\"Other options to control behavior of OAuth.\"                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                            /> " +
          "        <!-- v1 --> " +
          "        <input  name=\"Cert\"                     description=\"Path for a personal certificate .pfx file. Only available for OAuth 1.0.\"                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                               /> " +
          "        <input  name=\"Cert_Password\"            description=\"Personal certificate password. Only available for OAuth 1.0.\"                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                           /> " +
          "        <input  name=\"AuthToken\"                description=\"The request token returned by GetOAuthAuthorizationUrl. Available only for OAuth 1.0.\"                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                  /> " + 
          "\t\t<input  name=\"AuthKey\"                  description=\"The request secret key returned by GetOAuthAuthorizationUrl. Available only for OAuth 1.0.\"                                                                                                                                                                                                                                                                                                                                                                                         /> " +
          "        <input  name=\"AuthSecret\"               description=\"This field is deprecated. Please use AuthKey going forward.\"                                                                                                                                                                                                                                                                                                                                                                                                                                                                                             /> " +
          "        <input  name=\"Sign_Method\"              description=\"The signature method used to calculate the signature for OAuth 1.0.\"                                                                                                                                                                                                                                                                                                                                                                                                                                                      values=\"HMAC-SHA1,PLAINTEXT\"            default=\"HMAC-SHA1\"   /> " +
          "        <!-- end v1 --> " +
          "        <input  name=\"GrantType\"                description=\"Authorization grant type. Only available for OAuth 2.0.\"                                                                                                                                                                                                                                                                                                                                                                                                                                                                  values=\"CODE,PASSWORD,CLIENT,REFRESH\"   default=\"CODE\"        /> " +
          "        <input  name=\"Post_Data\"                description=\"The post data to submit, if any.\"                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                       /> " +
          "        <input  name=\"AuthMode\"                                                                                                                            desc=\"The type of authentication mode to use.\"                                                                                                                                                                                                                                                                                                                                                                              values=\"APP, WEB\"                       default=\"WEB\"         /> " +
          "        <input  name=\"Verifier\"                                                                                                                            desc=\"The verifier code returned by the data source after permission for the app to connect has been granted.  WEB AuthMode only.\"                                                                                                                                                                                                                                                                                                                                                        /> " +
          "        <input  name=\"Scope\"                                                                                                                               desc=\"The scope of access to the APIs.  By default, access to all APIs used by this data provider will be specified.\"                                                                                                                                                                                                                                                                                                                                                                     /> " +
          "        <input  name=\"CallbackURL\"                                                                                                                         desc=\"This field determines where the response is sent. \"                                                                                                                                                                                                                                                                                                                                                                                                                                 /> " +
          "        <input  name=\"Prompt\"                                                                                                                              desc=\"This field indicates the prompt to present the user. It accepts one of the following values: NONE, CONSENT, SELECT ACCOUNT. The default is SELECT_ACCOUNT, so a given user will be prompted to select the account to connect to. If it is set to CONSENT, the user will see a consent page every time, even if they have previously given consent to the application for a given set of scopes. Lastly, if it is set to NONE, no authentication or consent screens will be displayed to the user.\"  default=\"SELECT_ACCOUNT\"/>" + 
          "        <input  name=\"AccessType\"                                                                                                                          desc=\"This field indicates if your application needs to access a Google API when the user is not present at the browser. This parameter defaults to ONLINE. If your application needs to refresh access tokens when the user is not present at the browser, then use OFFLINE. This will result in your application obtaining a refresh token the first time your application exchanges an authorization code for a user.\"                                                                 /> " +
          "        <input  name=\"State\"                                                                                                                               desc=\"This field indicates any state that may be useful to your application upon receipt of the response. Your application receives the same value it sent, as this parameter makes a round-trip to Google authorization server and back. Uses include redirecting the user to the correct resource in your site, using nonces, and mitigating cross-site request forgery.\"                                                                                                               /> " +
          "        <output name=\"OAuthAccessToken\"                                                                                                                    desc=\"The authentication token returned from Google. This can be used in subsequent calls to other operations for this particular service.\"                                                                                                                                                                                                                                                                                                                                               />" +
          "        <output name=\"OAuthAccessTokenSecret\"   description=\"The OAuth access token secret.\"                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                         /> " +
          "        <output name=\"OAuthRefreshToken\"                                                                                                                   desc=\"A token that may be used to obtain a new access token.\"                                                                                                                                                                                                                                                                                                                                                                                                                             /> " +
          "        <output name=\"ExpiresIn\"                                                                                                                           desc=\"The remaining lifetime on the access token.\"                                                                                                                                                                                                                                                                                                                                                                                                                                        /> " +
          "        <output name=\"*\"                        description=\"Other outputs that may be returned by the data source.\"                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                 /> " +
          "    </rsb:info> " +
          "    <rsb:check attr=\"_input.AccessType\"> " +
          "        <rsb:set attr=\"OAuthParam:access_type\" value=\"[_input.AccessType]\" /> " +
          "    </rsb:check>" +
          "    <rsb:check attr=\"_input.Scope\"> " +
          "        <rsb:set attr=\"OAuthParam:scope\" value=\"[_input.Scope]\" /> " +
          "    </rsb:check>" +
          "    <rsb:check attr=\"_input.AccessToken\"> " +
          "        <rsb:set attr=\"OAuthParam:access_token\" value=\"[_input.AccessToken]\" /> " +
          "    </rsb:check> " +
          "    <rsb:set attr=\"operation\" value=\"GetOAuthAccessToken\" />" +
          "    <rsb:call op=\"utiladoCloudOAuth\" out=\"toout\" ignoreprefix=\"ggl\"> " +
          "        <rsb:push item=\"toout\" /> " +
          "    </rsb:call>" +
          "</rsb:script>");
      
      // Authorization-URL script: the same conditional copying of AccessType and Scope into
      // OAuthParam attributes as the access-token script, but with no AccessToken check. It then
      // fixes response_type to CODE and sets Operation to GetOAuthAuthorizationURL before calling
      // utiladoCloudOAuth. Its declared outputs AuthToken and AuthKey are the values the
      // access-token script takes as inputs, so this script runs first in that two-step exchange,
      // ending with the URL output.
      hashSASDataSets.put("GETOAUTHAUTHORIZATIONURL.RSB",
          "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"> " +
          "    <rsb:info title=\"GetOAuthAuthorizationURL\" description=\"Obtains the OAuth authorization URL used for authentication with storage sources using OAuth.\"> " +
          "        <!-- v1 --> " +
          "        <input  name=\"Cert\"             desc=\"Path for a personal certificate .pfx file. Only available for OAuth 1.0.\"                                                                                                                                                                                                                                                                                                                                                                                                  /> " +
          "        <input  name=\"Cert_Password\"    desc=\"Personal certificate password. Only available for OAuth 1.0.\"                                                                                                                                                                                                                                                                                                                                                                                                              /> " +
          "        <input  name=\"Sign_Method\"      desc=\"The signature method used to calculate the signature for OAuth 1.0.\"                                                                                                                                                                                                                                                                                                                                                  values=\"HMAC-SHA1,PLAINTEXT\"   default=\"HMAC-SHA1\"   /> " +
          "        <!-- end v1 --> " +
          "        <input  name=\"Scope\"            desc=\"The scope of access to the APIs.  By default, access to all APIs used by this data provider will be specified.\"                                                                                                                                                                                                                                                                                                                                                            /> " +
          "        <input  name=\"CallbackURL\"      desc=\"The URL the user will be redirected to after authorizing your application.\"                                                                                                                                                                                                                                                                                                                                                                                                /> " +
          "        <input  name=\"Prompt\"           desc=\"This field indicates the prompt to present the user. It accepts one of the following values: NONE, CONSENT, SELECT ACCOUNT. The default is SELECT_ACCOUNT, so a given user will be prompted to select the account to connect to. If it is set to CONSENT, the user will see a consent page every time, even if they have previously given consent to the application for a given set of scopes. Lastly, if it is set to NONE, no authentication or consent screens will be displayed to the user.\"  default=\"SELECT_ACCOUNT\"/>" + 
          "        <input  name=\"AccessType\"       desc=\"This field indicates if your application needs to access a Google API when the user is not present at the browser. This parameter defaults to ONLINE. If your application needs to refresh access tokens when the user is not present at the browser, then use OFFLINE. This will result in your application obtaining a refresh token the first time your application exchanges an authorization code for a user.\"                                                        /> " +
          "        <input  name=\"State\"            desc=\"This field indicates any state that may be useful to your application upon receipt of the response. Your application receives the same value it sent, as this parameter makes a round-trip to the Google authorization server and back. Possible uses include redirecting the user to the correct resource in your site, using nonces, and mitigating cross-site request forgery.\"                                                                                         /> " +
          "        <input  name=\"Other_Options\"    desc=\"Other options to control the behavior of OAuth.\"                                                                                                                                                                                                                                                                                                                                                                                                                           /> " +
          "        <output name=\"AuthToken\"        desc=\"The authorization token, passed into the GetOAuthAccessToken stored procedure.\"                                                                                                                                                                                                                                                                                                                                                                                            />" +
          "\t\t<output name=\"AuthKey\"          desc=\"The authorization key, passed into the GetOAuthAccessToken stored procedure.\"                                                                                                                                                                                                                                                                                                                                                                                              />" +
          "        <output name=\"AuthSecret\"       desc=\"This field is deprecated. Please use AuthKey going forward.\"                                                                                                                                                                                                                                                                                                                                                                                     /> " +
          "        <output name=\"URL\"              desc=\"The URL to complete user authentication.\"                                                                                                                                                                                                                                                                                                                                                                                                                                  /> " +
          "    </rsb:info> " +
          "    <rsb:check attr=\"_input.AccessType\"> " +
          "        <rsb:set attr=\"OAuthParam:access_type\" value=\"[_input.AccessType]\" /> " +
          "    </rsb:check>" +
          "    <rsb:check attr=\"_input.Scope\"> " +
          "        <rsb:set attr=\"OAuthParam:scope\" value=\"[_input.Scope]\" /> " +
          "    </rsb:check>" +
          "    <rsb:set attr=\"response_type\" value=\"CODE\" /> " +
          "    <rsb:set attr=\"Operation\" value=\"GetOAuthAuthorizationURL\" />" +
          "    <rsb:call op=\"utiladoCloudOAuth\" out=\"toout\" ignoreprefix=\"ggl\"> " +
          "        <rsb:push item=\"toout\" /> " +
          "    </rsb:call>" +
          "</rsb:script>");
      
      // Refresh script: requires OAuthRefreshToken and has no operation of its own. It reuses
      // GetOAuthAccessToken with grant_type fixed to REFRESH and authmode fixed to WEB, so its
      // inputs are never checked or copied into OAuthParam attributes the way the other two token
      // scripts do.
      hashSASDataSets.put("REFRESHOAUTHACCESSTOKEN.RSB",
          "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"> " +
          "    <rsb:info title=\"RefreshOAuthAccessToken\" description=\"Exchanges a refresh token for a new access token.\"> " +
          "        <input  name=\"OAuthRefreshToken\"   desc=\"The refresh token returned from the original authorization code exchange.\"                                                                       required=\"true\"   /> " +
          "        <output name=\"OAuthAccessToken\"    desc=\"The authentication token returned from the data source. This can be used in subsequent calls to other operations for this particular service.\"                     /> " +
          "        <output name=\"OAuthRefreshToken\"   desc=\"The authentication token returned from the data source. This can be used in subsequent calls to other operations for this particular service.\"                     /> " +
          "        <output name=\"ExpiresIn\"           desc=\"The remaining lifetime on the access token.\"                                                                                                                       /> " +
          "    </rsb:info> " +
          "    <rsb:set attr=\"grant_type\" value=\"REFRESH\" /> " +
          "    <rsb:set attr=\"authmode\" value=\"WEB\" /> " +
          "    <rsb:set attr=\"Operation\" value=\"GetOAuthAccessToken\" />" +
          "    <rsb:call op=\"utiladoCloudOAuth\" out=\"toout\" ignoreprefix=\"ggl\"> " +
          "        <rsb:push item=\"toout\" /> " +
          "    </rsb:call>" +
          "</rsb:script>");
      
      // License activation script, flagged hidden through other:ishidden. It declares two required
      // inputs, ProductKey and FileLocation, and pushes coreInstallLicense directly without a call
      // element or output name.
      hashSASDataSets.put("SYS_ACTIVATELICENSE.RSB",
          "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
          "  <rsb:info title=\"SYS_ACTIVATELICENSE\" description=\"\" other:ishidden=\"true\">" +  
          "    <input name=\"ProductKey\"   required =\"true\"     desc=\"The product key to be activated.\"/>" +
          "    <input name=\"FileLocation\" required =\"true\"     desc=\"The location to store the license file.\"/>" +
          "  </rsb:info>" +
          "  <rsb:push op=\"coreInstallLicense\"/>" +
          "</rsb:script>"
          );
      
      // Cache-clearing script, also hidden. CacheType lists six accepted values from All to
      // ProcedureParameters, and Name narrows the clear to one table or procedure. Neither input
      // is marked required, and the body pushes coreClearMetadataCache.
      hashSASDataSets.put("SYS_CLEARMETADATACACHE.RSB",
          "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
          "  <rsb:info title=\"SYS_CLEARMETADATACACHE\" description=\"\" other:ishidden=\"true\">" + 
          "    <input name=\"CacheType\" desc=\"The cache type.\" values=\"All,Tables,Views,TableColumns,Procedures,ProcedureParameters\" />" +
          "    <input name=\"Name\" desc=\"The table or procedure name.\"/>" +
          "  </rsb:info>" +
          "  <rsb:push op=\"coreClearMetadataCache\"/>" +
          "</rsb:script>"
          );
      
      // Trial license script: pushes the same coreInstallLicense operation as the activation
      // script. The two differ only in their declared inputs, here Name, Email and FileLocation,
      // all required, instead of ProductKey.
      hashSASDataSets.put("SYS_INSTALLTRIALLICENSE.RSB",
          "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
          "  <rsb:info title=\"SYS_INSTALLTRIALLICENSE\" description=\"\" other:ishidden=\"true\">" +  
          "    <input name=\"Name\"         required =\"true\"     desc=\"The user name.\"/>" +
          "    <input name=\"Email\"        required =\"true\"     desc=\"The user email address.\"/>" +
          "    <input name=\"FileLocation\" required =\"true\"     desc=\"The location to store the license file.\"/>" +
          "  </rsb:info>" +
          "  <rsb:push op=\"coreInstallLicense\"/>" +
          "</rsb:script>"
          );
      
      // Extension column script: the info block alone declares one string attribute,
      // NextPageToken, with column size 255, marked internal and tagged as an api_call extension.
      // The body has no call or push, so the script carries metadata only.
      hashSASDataSets.put("SYS_EXTENSIONCOLUMNS.RSD", 
          "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
          "  <rsb:info title=\"sys_extensionColumns\" description=\"A list of extension columns\" other:isinternal=\"true\">" +
          "    <attr name=\"NextPageToken\" xs:type=\"string\" columnsize=\"255\" description=\"The token of the next page data.\" other:extension=\"api_call\" />" +
          "  </rsb:info>" +
          "</rsb:script>");		
      
    }
  }
  
  
  
  
  //
  // instance
  //
  
  // member data
  private Hashtable<String, String> scripts = new Hashtable<String, String>(); 
  
  // constructor
  private SchemaScripts() { 
  }
  
  //
  // operations
  //
  
  public String getScript(String name) {
    // Stays null unless a stored script matches, so null doubles as the not-found answer.
    String result = null;
    // Null and empty names skip the lookup and return null instead of throwing from toUpperCase;
    // for example, getScript("") gives null.
    if ((name !=null) && (name.length() > 0)) {
      // Keys were stored upper-case, so "sys_tables.rsd" becomes "SYS_TABLES.RSD" and matches. The
      // extension must still be given: "sys_tables" finds nothing.
      name = name.toUpperCase();
      // An instance for an unknown schema holds an empty table, so this test fails and null comes
      // back rather than an exception.
      if (scripts.containsKey(name)) {
        result = scripts.get(name); 
      };
    };
    // Either the full XML text of the script or null; a Hashtable cannot hold null values, so a
    // found key always yields text.
    return result;
  }

  /**
   * Same case handling and null or empty rules as getScript, since it only tests that result for
   * null.
   */
  public boolean hasScript(String name) {
    return (getScript(name) != null);
  }
  
  public String[] getScriptNames() {
    // Keys come back in the Hashtable's own order, not in the order the static block added them.
    Enumeration<String> enumer = scripts.keys();
    // Sized from the table's current count; for SASDataSets that is 12, one per put in the static
    // block.
    String[] result = new String[scripts.size()];
    // The loop runs on the enumeration, not on i; the array bound holds only while the table is
    // not changed during the loop.
    for (int i = 0; enumer.hasMoreElements(); i ++) {
      result[i] = enumer.nextElement();
    };
    // Names are the stored upper-case keys with extensions, such as "SYS_CONNECT.RSD", usable
    // directly with getScript.
    return result;
  }

  //
  // static operations 
  //
  
  public static SchemaScripts getSasDataSets() throws SchemaException {
    // Shortcut for the one schema the static block registers; forSchema upper-cases the name to
    // match its key.
    return forSchema("SASDataSets");
  }
  
  /**
   * Answers whether forSchema would return scripts; forSchema itself returns an instance even for
   * unknown names.
   */
  public static boolean hasSchema(String schemaName) {
    // The argument must be non-null, since toUpperCase is called on it before any check.
    schemaName = schemaName.toUpperCase();
    return (schemas.containsKey(schemaName));
  }
  
  /**
   * Builds a fresh wrapper on each call but never copies scripts: a known name makes the instance
   * read the shared table itself. The declared SchemaException is not thrown anywhere in this
   * method.
   */
  public static SchemaScripts forSchema(String name) throws SchemaException {
    SchemaScripts result = null;
    // A null name fails here, unlike getScript, which guards against null.
    name = name.toUpperCase();
    // Created before the lookup, so an unknown schema still gets an instance whose own table
    // starts empty.
    result = new SchemaScripts();    
    // Only a registered upper-case key replaces the empty table; for example "sasdatasets" becomes
    // "SASDATASETS" and picks up all twelve scripts.
    if (schemas.containsKey(name)) {
      // Assigns the shared table by reference, so every instance for this schema sees the same
      // entries.
      result.scripts = schemas.get(name);
    };
    // Never null; callers tell a missing schema apart with hasSchema or an empty getScriptNames
    // result.
    return result;
  }
  
}
