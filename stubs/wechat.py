# Stand-in for WeChat's sign-in servers (mini-program code2session, web OAuth access token and user info) on 127.0.0.1:18082.
import base64
import hashlib
import json
import os
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

PORT = 18082

lock = threading.Lock()
# access_token -> openid
tokens = {}


def openid_of(appid, code):
    """The same code always signs in the same user of that app."""
    return "o" + base64.urlsafe_b64encode(hashlib.sha1((appid + ":" + code).encode()).digest()).decode()[:27]


def code2session(q):
    if not q.get("appid") or not q.get("js_code"):
        return {"errcode": 40029, "errmsg": "invalid code"}
    session_key = base64.b64encode(os.urandom(16)).decode()
    return {"openid": openid_of(q["appid"], q["js_code"]), "session_key": session_key}


def access_token(q):
    if not q.get("appid") or not q.get("code"):
        return {"errcode": 40029, "errmsg": "invalid code"}
    token = base64.urlsafe_b64encode(os.urandom(24)).decode()
    openid = openid_of(q["appid"], q["code"])
    with lock:
        tokens[token] = openid
    return {"access_token": token, "expires_in": 7200, "refresh_token": token[::-1], "openid": openid,
            "scope": "snsapi_userinfo"}


def user_info(q):
    with lock:
        openid = tokens.get(q.get("access_token"))
    if openid is None or openid != q.get("openid"):
        return {"errcode": 40001, "errmsg": "invalid credential, access_token is invalid or not latest"}
    return {"openid": openid, "nickname": "wx_" + openid[-6:], "sex": 0, "headimgurl": "",
            "privilege": [], "unionid": "u" + openid[1:]}


ROUTES = {
    "/sns/jscode2session": code2session,
    "/sns/oauth2/access_token": access_token,
    "/sns/userinfo": user_info,
}


class Handler(BaseHTTPRequestHandler):

    def do_GET(self):
        url = urlparse(self.path)
        handler = ROUTES.get(url.path)
        if handler is None:
            payload, status = {"errcode": 404, "errmsg": "no such api"}, 404
        else:
            payload, status = handler({k: v[0] for k, v in parse_qs(url.query).items()}), 200
        data = json.dumps(payload, ensure_ascii=False).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json;charset=UTF-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)


if __name__ == "__main__":
    ThreadingHTTPServer(("127.0.0.1", PORT), Handler).serve_forever()
